package com.solmetro.school.Fragments;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solmetro.school.MainActivity;
import com.solmetro.school.R;

/**
 * This fragment corresponds to hwtutor section
 */
public class HwTutorFragment extends Fragment {

    /**
     * Static, so it outlives one fragment instance; onCreateView checks it to detach a view left
     * from an earlier call.
     */
    private static View view;
    private ImageView img_classthree, img_classfour, img_classfive, img_classsix, img_classseven, img_classeight;


    public HwTutorFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if(view != null) {
            // A view can belong to only one parent, so the retained view is removed from its old
            // container before a fresh layout is inflated.
            ViewGroup parent = (ViewGroup) view.getParent();
            if(parent != null) {
                parent.removeView(view);
            }
        }
        view = inflater.inflate(R.layout.fragment_hwtutor,container,false);
        ((MainActivity) getActivity()).setTitle("HWTutor");

        img_classthree = (ImageView) view.findViewById(R.id.img_class_three);
        img_classfour = (ImageView) view.findViewById(R.id.img_class_four);
        img_classfive = (ImageView) view.findViewById(R.id.img_class_five);
        img_classsix = (ImageView) view.findViewById(R.id.img_class_six);
        img_classseven = (ImageView) view.findViewById(R.id.img_class_seven);
        img_classeight = (ImageView) view.findViewById(R.id.img_class_eight);

        // Each image maps to one package name, and all six share app_package for the
        // launch-or-install decision.
        img_classthree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              app_package("com.ionicframework.testbedstd4");
            }
        });

        img_classfour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app_package("com.ionicframework.testbedstd41");
            }
        });

        img_classfive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app_package("com.ionicframework.testbedstd5");

            }
        });

        img_classsix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app_package("com.ionicframework.testbedstd6");
            }
        });

        img_classseven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app_package("com.ionicframework.testbedstd7");
            }
        });

        img_classeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app_package("com.ionicframework.testbedstd8");
            }
        });



        // Register for local broadcast manager.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                onNotice, new IntentFilter("DOWNLOAD_COMPLETE"));
        // Register for local broadcast manager.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                onNoticeprocessing, new IntentFilter("DOWNLOAD_PROCESS"));
        return view;
    }

    /**
     * Mirrors the two registerReceiver calls in onCreateView so neither receiver stays registered
     * after the view is gone.
     */
    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(onNotice);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(onNoticeprocessing);
        super.onDestroyView();
    }

    private BroadcastReceiver onNotice = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    private BroadcastReceiver onNoticeprocessing = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    public  void app_package(String apppackage) {
        boolean isinstalled = isPackageInstalled(apppackage,getActivity().getPackageManager());
        if(isinstalled == true) {
            PackageManager manager = getActivity().getPackageManager();
            Intent i = manager.getLaunchIntentForPackage(apppackage);
            startActivity(i);
        }else {
            // The flags open the store screen in its own task and document, and NO_HISTORY keeps
            // it off the back stack once the user leaves it.
            final Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id="+apppackage));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            startActivity(intent);
        }
    }
    /**
     * Checking the specific app is install or not in the package manager.
     * @param packagename
     * @param packageManager
     * @return
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {

        // Starts true and is cleared only when getPackageInfo throws NameNotFoundException, so any
        // package the manager returns info for counts as installed. Flag 0 asks for no extra
        // package details.
        boolean found = true;
        try {
            packageManager.getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }
        return found;
    }
}
