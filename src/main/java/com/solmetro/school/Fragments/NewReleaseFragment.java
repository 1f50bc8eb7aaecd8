/*
 * Builds a store screen of collapsible shelves, each made of a header row with an arrow, a content
 * layout and a placeholder image layout. onViewCreated sizes covers from the display, checks
 * connectivity, loads the cart count and the first shelf, then wires each header to fetch its list
 * through PublicationRepo or CategoryRepo while that list is still empty and to toggle its own
 * shelf while collapsing the others. Each fetch callback stores its list in a field and calls a
 * builder that fills the shelf with a scrolling row of covers, whose taps open DescriptionFragment
 * or ReadersHomeFragment. Two buttons open the browser, and onStart rebuilds the fragment when the
 * user comes back.
 */
package com.solmetro.school.Fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solmetro.school.Helpers.AppConstants;
import com.solmetro.school.Helpers.ConnectionDetector;
import com.solmetro.school.Helpers.SharedPref;
import com.solmetro.school.Helpers.dataEventListner;
import com.solmetro.school.MainActivity;
import com.solmetro.school.R;
import com.solmetro.school.entities.Category;
import com.solmetro.school.entities.CategoryRepo;
import com.solmetro.school.entities.Publication;
import com.solmetro.school.entities.PublicationRepo;
import com.koushikdutta.ion.Ion;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Fields fall into three groups: the lists each fetch fills, the header, content, placeholder and
 * arrow views of the eight shelves, and pixel sizes computed once per view from the display.
 * Builders capture list positions in their cover clicks and read the list field again at tap time,
 * so a list should not be replaced between building a row and tapping one of its covers.
 */
public class NewReleaseFragment extends Fragment {
    /**
     * Books for the first shelf, set by the loaddata callback. Short_Read turns them into covers,
     * and each cover click reads getIsAdd by position. An empty list makes the first header fetch
     * again on every tap.
     */
    ArrayList<Publication> publications;
    ArrayList<Publication> publications_NewReleaase;
    ArrayList<Publication> publications_topchart;
    /**
     * Books for the literature shelf, filled by loaddata_Storyread and read by FreeStory_Read and
     * by its cover clicks.
     */
    ArrayList<Publication> publication_freestory;
    /**
     * Books for the class shelf. Besides cover and id, class_seven reads each book's entitlement
     * for the status icon and its category name and id for the click.
     */
    ArrayList<Publication> publication_classseven;
    /**
     * Cart entries from AddedToCartBook; only the size is used, to choose which button shows and
     * to fill the count badge.
     */
    ArrayList<Publication> publication_count;
    /**
     * Category lists for the five reader shelves. Their builders flatten every category's
     * getNewadded books into one row, but the visibility check and the cover clicks look only at
     * the first category.
     */
    ArrayList<Category> publication_readershome;
    ArrayList<Category> publication_readershome_IX_X;
    ArrayList<Category> publication_readers_sce;
    ArrayList<Category> publication_readers_sceIX;
    ArrayList<Category> publication_readers_gise;

    /**
     * Header arrows, one per shelf. Each shows up_arrow while its shelf is open and down_arrowex
     * otherwise, and every header click sets the other seven back to down_arrowex.
     */
    private ImageView img_onfree, img_onclasseight, img_onreadervi, img_onreaderix, img_onliterature, img_onscience, img_onscienceIX, img_ongise;
    /**
     * Each shelf pairs a content layout, which receives the built cover row, with an image layout
     * used as a placeholder. Builders hide the image layout once there are books to show, and
     * failed loads give it the data drawable as background instead.
     */
    private LinearLayout lay_short_reads, lay_short_reads_image, lay_story_reads, lay_story_reads_image, lay_top_of_chart, lay_top_of_chart_image, lay_classseven, lay_classseven_image;
    private LinearLayout lay_reders_home, lay_reders_home_IX_X, lay_reders_home_sce, lay_reders_home_sceIX, lay_reders_home_gise;
    private LinearLayout lay_reders_homeimage, lay_reders_homeimage_IX_X, lay_reders_homeimage_sce, lay_reders_homeimage_sceIX, lay_reders_homeimage_gise;
    private LinearLayout lay_newrelease_image, lay_newrelease;
    /**
     * Header rows; the click listeners set on them in onViewCreated drive both the fetching and
     * the one-shelf-open toggle.
     */
    private LinearLayout lay_onfree, lay_onclasseight, lay_onreadervi, lay_onreaderix, lay_onliterature, lay_onscience, lay_onscienceIX, lay_ongise;
    private TextView text_cardcount;
    /**
     * checkvalue holds the instruction dialog's choice, 0 or 1, flipped by its check button and
     * read when the dialog closes. unable is incremented by every failed fetch callback, the cart
     * lookup included.
     */
    int checkvalue = 0, unable = 0;
    /**
     * Shelf box sizes at 41% of width and 30% of height; on a 1080 by 1920 display that is
     * 1080*41/100 = 442 after integer division drops .8, and 1920*30/100 = 576.
     */
    int sublayswidthsize = 0, sublayheightsize = 0;
    /**
     * Set in onViewCreated as percentages of the display. On 1080 by 1920, coverimagewidth is
     * 1080*35/100 = 378, coverimageheight is 1920*28/100 = 537 after dropping .6,
     * imagestatusiconsize is 1080*13/100 = 140 and lpwidthmargin is 10. Builders size every cover
     * and status icon from these, so the sizes are computed before the first fetch starts.
     */
    int coverimagewidth = 0, coverimageheight = 0, lpwidthmargin = 0, imagestatusiconsize = 0;
    int screenWidth = 0;
    private ProgressDialog progress;
    /**
     * Static, so it outlives any single fragment instance and keeps the last inflated root.
     * onCreateView detaches that root from its old parent before inflating a new one and storing
     * it here.
     */
    private static View view;
    /**
     * Set to 1 by both browser buttons; onStart sees it on return, rebuilds the fragment and
     * clears it back to 0.
     */
    int backvalue = 0;
    private Button btn_morebooks;
    /**
     * Purchase entry, made visible in place of btn_morebooks once the cart lookup finds at least
     * one entry.
     */
    private RelativeLayout btn_purchasebooks;

    /**
     * Inflates fragment_new_release, resets the shelf lists to empty, looks up all header,
     * content, arrow and button views, wires the two browser buttons and registers two local
     * broadcast receivers. It runs again whenever the fragment is re-attached, such as by the
     * detach and attach in onStart, so everything here is built anew each time.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // The static view may still sit inside the container it was returned to earlier; removing
        // it from that parent releases the old root before a new one is inflated and replaces it.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        // attachToRoot is false because the framework adds the returned view to container itself.
        view = inflater.inflate(R.layout.fragment_new_release, container, false);
        ((MainActivity)getActivity()).setTitle(" Book Store ");
        // Starting from empty lists matters: header clicks fetch only while their list is empty,
        // so a rebuilt view fetches each shelf again on its first tap instead of relying on rows
        // built into views that were replaced.
        publications = new ArrayList<Publication>();
        publication_classseven = new ArrayList<Publication>();
        publication_freestory = new ArrayList<Publication>();
        publication_readershome = new ArrayList<Category>();
        publication_readershome_IX_X = new ArrayList<Category>();
        publication_readers_sce = new ArrayList<Category>();
        publication_readers_sceIX = new ArrayList<Category>();
        publication_readers_gise = new ArrayList<Category>();
        lay_classseven = (LinearLayout) view.findViewById(R.id.class_seven);
        lay_classseven_image = (LinearLayout) view.findViewById(R.id.class_seven_image);
        lay_short_reads = (LinearLayout) view.findViewById(R.id.short_reads);
        lay_short_reads_image = (LinearLayout) view.findViewById(R.id.short_reads_image);
        lay_story_reads = (LinearLayout) view.findViewById(R.id.story_reads);
        lay_story_reads_image = (LinearLayout) view.findViewById(R.id.story_reads_image);
        lay_reders_home = (LinearLayout) view.findViewById(R.id.readers_home);
        lay_reders_homeimage = (LinearLayout) view.findViewById(R.id.reader_home_image);
        lay_reders_home_IX_X = (LinearLayout) view.findViewById(R.id.readers_homeXi);
        lay_reders_homeimage_IX_X = (LinearLayout) view.findViewById(R.id.reader_home_imageXi);
        lay_reders_home_sce = (LinearLayout) view.findViewById(R.id.readers_home_sce);
        lay_reders_homeimage_sce = (LinearLayout) view.findViewById(R.id.reader_home_image_sce);
        lay_reders_home_sceIX = (LinearLayout) view.findViewById(R.id.readers_home_sceIX);
        lay_reders_homeimage_sceIX = (LinearLayout) view.findViewById(R.id.reader_home_image_sceIX);
        lay_reders_home_gise = (LinearLayout) view.findViewById(R.id.readers_home_gies);
        lay_reders_homeimage_gise = (LinearLayout) view.findViewById(R.id.reader_home_image_gies);
        lay_onfree = (LinearLayout) view.findViewById(R.id.lay_freesample_book);
        lay_onclasseight = (LinearLayout) view.findViewById(R.id.lay_class_eight);
        lay_onreadervi = (LinearLayout) view.findViewById(R.id.lay_readerhomeVi);
        lay_onreaderix = (LinearLayout) view.findViewById(R.id.lay_readerhomexi);
        lay_onliterature = (LinearLayout) view.findViewById(R.id.lay_Literature_lib);
        lay_onscience = (LinearLayout) view.findViewById(R.id.lay_readerhome_sce);
        lay_onscienceIX = (LinearLayout) view.findViewById(R.id.lay_readerhome_sceIX);
        lay_ongise = (LinearLayout) view.findViewById(R.id.lay_readerhome_gies);
        img_onfree = (ImageView) view.findViewById(R.id.arrow_free);
        img_onclasseight = (ImageView) view.findViewById(R.id.arrow_class);
        img_onreadervi = (ImageView) view.findViewById(R.id.arrowreadersvi);
        img_onreaderix = (ImageView) view.findViewById(R.id.arrowreadersxi);
        img_onliterature = (ImageView) view.findViewById(R.id.arrowliterature);
        img_onscience = (ImageView) view.findViewById(R.id.arrowreaders_sce);
        img_onscienceIX = (ImageView) view.findViewById(R.id.arrowreaders_sceIX);
        img_ongise = (ImageView) view.findViewById(R.id.arrowreaders_gies);
        btn_purchasebooks = (RelativeLayout) view.findViewById(R.id.btn_purchasebooks);
        text_cardcount = (TextView) view.findViewById(R.id.txtcard_count);
        btn_morebooks = (Button) view.findViewById(R.id.btnmorebooks);

        // Opens the category page in the browser for the stored user id with Status=0. Setting
        // backvalue first makes onStart rebuild this screen when the user returns, which repeats
        // the cart lookup and the first-shelf fetch.
        btn_morebooks.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                backvalue = 1;
                // The user id is read from SharedPref at click time, so the value stored when the
                // button is tapped is the one sent.
                String URLStr = "http://books.example/Books/categorys/?uid="+new SharedPref(getActivity().getApplication()).getUserId() + "&Status=0";
                Uri uriUrl = Uri.parse(URLStr);
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);
            }

        });
        // Same steps as btn_morebooks but with Status=1; AddedToCartBook makes this button visible
        // only when the cart has entries.
        btn_purchasebooks.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                backvalue = 1;
                String URLStr = "http://books.example/Books/categorys/?uid=" + new SharedPref(getActivity().getApplication()).getUserId() + "&Status=1";
                Uri uriUrl = Uri.parse(URLStr);
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);
            }

        });
        // Both receivers listen on the process-local broadcast bus for DOWNLOAD_COMPLETE and
        // DOWNLOAD_PROCESS; onDestroy unregisters them.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver( onNotice, new IntentFilter("DOWNLOAD_COMPLETE"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver( onNoticeprocessing, new IntentFilter("DOWNLOAD_PROCESS"));
        return view;
    }

    /**
     * Runs after onCreateView with the freshly inflated root, so every view looked up there is
     * available. It computes sizes, resets arrows, may show the instruction overlay, then either
     * starts the first fetches or hides the content behind a connection alert, and finally wires
     * the eight header toggles whichever branch was taken.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Builds a label of the form "android : RELEASE : NAME : sdk=N" by scanning the public
        // fields of Build.VERSION_CODES for those whose value equals SDK_INT; on API 23 the
        // matching field is M, giving "... : M : sdk=23". Each matching field appends its own name
        // and value.
        String textversion = "android : " + Build.VERSION.RELEASE;
        final Field[] fields = Build.VERSION_CODES.class.getFields();
        for (final Field field : fields) {
            final String fieldName = field.getName();
            int fieldValue = -1;
            try {
                // The VERSION_CODES fields are static int constants, so getInt ignores the object
                // passed in. If a read throws, the stack trace is printed and fieldValue stays -1,
                // which never equals SDK_INT since that is always at least 1.
                fieldValue = field.getInt(new Object());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            if (fieldValue == Build.VERSION.SDK_INT) {
                textversion = textversion + " : " + fieldName + " : ";
                textversion = textversion + "sdk=" + fieldValue;
            }
        }
        // screenHeight is local; only the sizes derived from it are kept in fields.
        int screenHeight = 0;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Reads the default display's size in physical pixels through WindowManager, so every
        // derived size is a share of the actual screen rather than a density-based value.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        sublayswidthsize = (screenWidth * 41) / 100;
        sublayheightsize = (screenHeight * 30) / 100;
        coverimagewidth = (screenWidth * 35) / 100;
        coverimageheight = (screenHeight * 28) / 100;
        imagestatusiconsize = (screenWidth * 13) / 100;
        lpwidthmargin = (screenWidth * 1) / 100;
        // Every shelf starts collapsed; the connected branch below then turns only the first arrow
        // up, because loaddata opens that shelf.
        img_onfree.setBackgroundResource(R.drawable.down_arrowex);
        img_onclasseight.setBackgroundResource(R.drawable.down_arrowex);
        img_onreadervi.setBackgroundResource(R.drawable.down_arrowex);
        img_onreaderix.setBackgroundResource(R.drawable.down_arrowex);
        img_onliterature.setBackgroundResource(R.drawable.down_arrowex);
        img_onscience.setBackgroundResource(R.drawable.down_arrowex);
        img_onscienceIX.setBackgroundResource(R.drawable.down_arrowex);
        img_ongise.setBackgroundResource(R.drawable.down_arrowex);
        // The pref holds "0" until the user closes the instruction overlay with its box checked,
        // so the overlay appears on each creation of this view until then.
        if (new SharedPref(getActivity().getApplication()).getinstruction_home().equals("0")) {
            Instruction();
        }
        // Connectivity is checked once per view creation. Offline, no fetch runs and the shelves
        // stay hidden together with the button row, even if the connection returns, until the view
        // is created again.
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        if (cd.ISCONNECTED) {
            // The cart callback touches only the buttons and the badge, and the first-shelf
            // callback only that shelf, so their callbacks can arrive in either order.
            AddedToCartBook();
            loaddata();
            img_onfree.setBackgroundResource(R.drawable.up_arrow);
        } else {
            // Offline, the whole shelf area and the button row are removed from layout, leaving
            // only the alert shown below.
            LinearLayout mainlayout = (LinearLayout) view.findViewById(R.id.mainlayout);
            mainlayout.setVisibility(View.GONE);
            LinearLayout layout_btn = (LinearLayout) view.findViewById(R.id.lay_btn);
            layout_btn.setVisibility(View.GONE);
            ErrorMessage("Please make sure that you are connected to internet.");
        }
        // Each header follows the same steps: fetch its list if still empty, toggle its own
        // content layout and arrow, then hide every other shelf's content and placeholder and turn
        // their arrows down, so at most one shelf is open. The toggle does not wait for the fetch;
        // when data arrives, the builder sets the content visible again.
        lay_onfree.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A list left empty by a failed fetch, or by a fetch that returned no books, makes
                // every later tap on this header fetch again.
                if (publications.size() == 0) {
                    loaddata();
                }
                // Only the content layout is toggled; this shelf's own placeholder keeps whatever
                // visibility the builder or the layout gave it.
                if (lay_short_reads.getVisibility() == View.VISIBLE) {
                    lay_short_reads.setVisibility(View.GONE);
                    img_onfree.setBackgroundResource(R.drawable.down_arrowex);
                } else {
                    lay_short_reads.setVisibility(View.VISIBLE);
                    img_onfree.setBackgroundResource(R.drawable.up_arrow);
                }
                // Collapsing the others hides both layouts of each, so a data placeholder left by
                // a failed load in another shelf disappears as well.
                lay_classseven_image.setVisibility(View.GONE);
                lay_classseven.setVisibility(View.GONE);
                lay_reders_homeimage.setVisibility(View.GONE);
                lay_reders_home.setVisibility(View.GONE);
                lay_reders_homeimage_IX_X.setVisibility(View.GONE);
                lay_reders_home_IX_X.setVisibility(View.GONE);
                lay_story_reads_image.setVisibility(View.GONE);
                lay_story_reads.setVisibility(View.GONE);
                lay_reders_homeimage_sce.setVisibility(View.GONE);
                lay_reders_home_sce.setVisibility(View.GONE);
                lay_reders_homeimage_sceIX.setVisibility(View.GONE);
                lay_reders_home_sceIX.setVisibility(View.GONE);
                lay_reders_homeimage_gise.setVisibility(View.GONE);
                lay_reders_home_gise.setVisibility(View.GONE);
                img_onclasseight.setBackgroundResource(R.drawable.down_arrowex);
                img_onreadervi.setBackgroundResource(R.drawable.down_arrowex);
                img_onreaderix.setBackgroundResource(R.drawable.down_arrowex);
                img_onliterature.setBackgroundResource(R.drawable.down_arrowex);
                img_onscience.setBackgroundResource(R.drawable.down_arrowex);
                img_onscienceIX.setBackgroundResource(R.drawable.down_arrowex);
                img_ongise.setBackgroundResource(R.drawable.down_arrowex);
            }
        });
        // Class shelf header: fetches through loaddata_classseven while publication_classseven is
        // empty, toggles lay_classseven and hides the first shelf along with the rest.
        lay_onclasseight.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (publication_classseven.size() == 0) {
                    loaddata_classseven();
                }
                lay_short_reads_image.setVisibility(View.GONE);
                lay_short_reads.setVisibility(View.GONE);
                if (lay_classseven.getVisibility() == View.VISIBLE) {
                    lay_classseven.setVisibility(View.GONE);
                    img_onclasseight.setBackgroundResource(R.drawable.down_arrowex);
                } else {
                    lay_classseven.setVisibility(View.VISIBLE);
                    img_onclasseight.setBackgroundResource(R.drawable.up_arrow);
                }
                lay_reders_homeimage.setVisibility(View.GONE);
                lay_reders_home.setVisibility(View.GONE);
                lay_reders_homeimage_IX_X.setVisibility(View.GONE);
                lay_reders_home_IX_X.setVisibility(View.GONE);
                lay_story_reads_image.setVisibility(View.GONE);
                lay_story_reads.setVisibility(View.GONE);
                lay_reders_homeimage_sce.setVisibility(View.GONE);
                lay_reders_home_sce.setVisibility(View.GONE);
                lay_reders_homeimage_sceIX.setVisibility(View.GONE);
                lay_reders_home_sceIX.setVisibility(View.GONE);
                lay_reders_homeimage_gise.setVisibility(View.GONE);
                lay_reders_home_gise.setVisibility(View.GONE);
                img_onfree.setBackgroundResource(R.drawable.down_arrowex);
                img_onreadervi.setBackgroundResource(R.drawable.down_arrowex);
                img_onreaderix.setBackgroundResource(R.drawable.down_arrowex);
                img_onliterature.setBackgroundResource(R.drawable.down_arrowex);
                img_onscience.setBackgroundResource(R.drawable.down_arrowex);
                img_onscienceIX.setBackgroundResource(R.drawable.down_arrowex);
                img_ongise.setBackgroundResource(R.drawable.down_arrowex);
            }
        });
        // Readers shelf header; its category list is fetched by loaddata_readershome and built by
        // Reders_Home.
        lay_onreadervi.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (publication_readershome.size() == 0) {
                    loaddata_readershome();
                }
                lay_short_reads_image.setVisibility(View.GONE);
                lay_short_reads.setVisibility(View.GONE);
                lay_classseven_image.setVisibility(View.GONE);
                lay_classseven.setVisibility(View.GONE);
                if (lay_reders_home.getVisibility() == View.VISIBLE) {
                    lay_reders_home.setVisibility(View.GONE);
                    img_onreadervi.setBackgroundResource(R.drawable.down_arrowex);
                } else {
                    lay_reders_home.setVisibility(View.VISIBLE);
                    img_onreadervi.setBackgroundResource(R.drawable.up_arrow);
                }
                lay_reders_homeimage_IX_X.setVisibility(View.GONE);
                lay_reders_home_IX_X.setVisibility(View.GONE);
                lay_story_reads_image.setVisibility(View.GONE);
                lay_story_reads.setVisibility(View.GONE);
                lay_reders_homeimage_sce.setVisibility(View.GONE);
                lay_reders_home_sce.setVisibility(View.GONE);
                lay_reders_homeimage_sceIX.setVisibility(View.GONE);
                lay_reders_home_sceIX.setVisibility(View.GONE);
                lay_reders_homeimage_gise.setVisibility(View.GONE);
                lay_reders_home_gise.setVisibility(View.GONE);
                img_onfree.setBackgroundResource(R.drawable.down_arrowex);
                img_onclasseight.setBackgroundResource(R.drawable.down_arrowex);
                img_onreaderix.setBackgroundResource(R.drawable.down_arrowex);
                img_onliterature.setBackgroundResource(R.drawable.down_arrowex);
                img_onscience.setBackgroundResource(R.drawable.down_arrowex);
                img_onscienceIX.setBackgroundResource(R.drawable.down_arrowex);
                img_ongise.setBackgroundResource(R.drawable.down_arrowex);
            }
        });
        // IX_X readers header; fetches through loaddata_readershome_XI_X while
        // publication_readershome_IX_X is empty and toggles lay_reders_home_IX_X.
        lay_onreaderix.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (publication_readershome_IX_X.size() == 0) {
                    loaddata_readershome_XI_X();
                }
                lay_short_reads_image.setVisibility(View.GONE);
                lay_short_reads.setVisibility(View.GONE);
                lay_classseven_image.setVisibility(View.GONE);
                lay_classseven.setVisibility(View.GONE);
                lay_reders_homeimage.setVisibility(View.GONE);
                lay_reders_home.setVisibility(View.GONE);
                if (lay_reders_home_IX_X.getVisibility() == View.VISIBLE) {
                    lay_reders_home_IX_X.setVisibility(View.GONE);
                    img_onreaderix.setBackgroundResource(R.drawable.down_arrowex);
                } else {
                    lay_reders_home_IX_X.setVisibility(View.VISIBLE);
                    img_onreaderix.setBackgroundResource(R.drawable.up_arrow);
                }
                lay_story_reads_image.setVisibility(View.GONE);
                lay_story_reads.setVisibility(View.GONE);
                lay_reders_homeimage_sce.setVisibility(View.GONE);
                lay_reders_home_sce.setVisibility(View.GONE);
                lay_reders_homeimage_sceIX.setVisibility(View.GONE);
                lay_reders_home_sceIX.setVisibility(View.GONE);
                lay_reders_homeimage_gise.setVisibility(View.GONE);
                lay_reders_home_gise.setVisibility(View.GONE);
                img_onfree.setBackgroundResource(R.drawable.down_arrowex);
                img_onclasseight.setBackgroundResource(R.drawable.down_arrowex);
                img_onliterature.setBackgroundResource(R.drawable.down_arrowex);
                img_onscience.setBackgroundResource(R.drawable.down_arrowex);
                img_onscienceIX.setBackgroundResource(R.drawable.down_arrowex);
                img_ongise.setBackgroundResource(R.drawable.down_arrowex);
            }
        });
        // Literature header; its shelf is lay_story_reads, filled from publication_freestory by
        // loaddata_Storyread and FreeStory_Read.
        lay_onliterature.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (publication_freestory.size() == 0) {
                    loaddata_Storyread();
                }
                lay_short_reads_image.setVisibility(View.GONE);
                lay_short_reads.setVisibility(View.GONE);
                lay_classseven_image.setVisibility(View.GONE);
                lay_classseven.setVisibility(View.GONE);
                lay_reders_homeimage.setVisibility(View.GONE);
                lay_reders_home.setVisibility(View.GONE);
                lay_reders_homeimage_IX_X.setVisibility(View.GONE);
                lay_reders_home_IX_X.setVisibility(View.GONE);
                if (lay_story_reads.getVisibility() == View.VISIBLE) {
                    lay_story_reads.setVisibility(View.GONE);
                    img_onliterature.setBackgroundResource(R.drawable.down_arrowex);
                } else {
                    lay_story_reads.setVisibility(View.VISIBLE);
                    img_onliterature.setBackgroundResource(R.drawable.up_arrow);

                }
                lay_reders_homeimage_sce.setVisibility(View.GONE);
                lay_reders_home_sce.setVisibility(View.GONE);
                lay_reders_homeimage_sceIX.setVisibility(View.GONE);
                lay_reders_home_sceIX.setVisibility(View.GONE);
                lay_reders_homeimage_gise.setVisibility(View.GONE);
                lay_reders_home_gise.setVisibility(View.GONE);
                img_onfree.setBackgroundResource(R.drawable.down_arrowex);
                img_onclasseight.setBackgroundResource(R.drawable.down_arrowex);
                img_onreadervi.setBackgroundResource(R.drawable.down_arrowex);
                img_onreaderix.setBackgroundResource(R.drawable.down_arrowex);
                img_onscience.setBackgroundResource(R.drawable.down_arrowex);
                img_onscienceIX.setBackgroundResource(R.drawable.down_arrowex);
                img_ongise.setBackgroundResource(R.drawable.down_arrowex);
            }
        });
        // Science header, fetched by loaddata_readershome_science into publication_readers_sce.
        // The hide calls come in a different order from the other handlers but still cover the
        // same seven other shelves.
        lay_onscience.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (publication_readers_sce.size() == 0) {
                    loaddata_readershome_science();
                }
                lay_short_reads_image.setVisibility(View.GONE);
                lay_short_reads.setVisibility(View.GONE);
                lay_classseven_image.setVisibility(View.GONE);
                lay_classseven.setVisibility(View.GONE);
                lay_reders_homeimage.setVisibility(View.GONE);
                lay_reders_home.setVisibility(View.GONE);
                lay_reders_homeimage_IX_X.setVisibility(View.GONE);
                lay_reders_home_IX_X.setVisibility(View.GONE);
                lay_story_reads_image.setVisibility(View.GONE);
                lay_story_reads.setVisibility(View.GONE);
                lay_reders_homeimage_gise.setVisibility(View.GONE);
                lay_reders_home_gise.setVisibility(View.GONE);
                if (lay_reders_home_sce.getVisibility() == View.VISIBLE) {
                    lay_reders_home_sce.setVisibility(View.GONE);
                    img_onscience.setBackgroundResource(R.drawable.down_arrowex);
                } else {
                    lay_reders_home_sce.setVisibility(View.VISIBLE);
                    img_onscience.setBackgroundResource(R.drawable.up_arrow);
                }
                lay_reders_homeimage_sceIX.setVisibility(View.GONE);
                lay_reders_home_sceIX.setVisibility(View.GONE);
                img_onfree.setBackgroundResource(R.drawable.down_arrowex);
                img_onclasseight.setBackgroundResource(R.drawable.down_arrowex);
                img_onreadervi.setBackgroundResource(R.drawable.down_arrowex);
                img_onreaderix.setBackgroundResource(R.drawable.down_arrowex);
                img_onliterature.setBackgroundResource(R.drawable.down_arrowex);
                img_onscienceIX.setBackgroundResource(R.drawable.down_arrowex);
                img_ongise.setBackgroundResource(R.drawable.down_arrowex);
            }
        });
        // sceIX header; fetches into publication_readers_sceIX while it is empty and toggles
        // lay_reders_home_sceIX.
        lay_onscienceIX.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (publication_readers_sceIX.size() == 0) {
                    loaddata_readershome_scienceIX();
                }
                lay_short_reads_image.setVisibility(View.GONE);
                lay_short_reads.setVisibility(View.GONE);
                lay_classseven_image.setVisibility(View.GONE);
                lay_classseven.setVisibility(View.GONE);
                lay_reders_homeimage.setVisibility(View.GONE);
                lay_reders_home.setVisibility(View.GONE);
                lay_reders_homeimage_IX_X.setVisibility(View.GONE);
                lay_reders_home_IX_X.setVisibility(View.GONE);
                lay_story_reads_image.setVisibility(View.GONE);
                lay_story_reads.setVisibility(View.GONE);
                lay_reders_homeimage_sce.setVisibility(View.GONE);
                lay_reders_home_sce.setVisibility(View.GONE);
                if (lay_reders_home_sceIX.getVisibility() == View.VISIBLE) {
                    lay_reders_home_sceIX.setVisibility(View.GONE);
                    img_onscienceIX.setBackgroundResource(R.drawable.down_arrowex);
                } else {
                    lay_reders_home_sceIX.setVisibility(View.VISIBLE);
                    img_onscienceIX.setBackgroundResource(R.drawable.up_arrow);
                }
                lay_reders_homeimage_gise.setVisibility(View.GONE);
                lay_reders_home_gise.setVisibility(View.GONE);
                img_onfree.setBackgroundResource(R.drawable.down_arrowex);
                img_onclasseight.setBackgroundResource(R.drawable.down_arrowex);
                img_onreadervi.setBackgroundResource(R.drawable.down_arrowex);
                img_onreaderix.setBackgroundResource(R.drawable.down_arrowex);
                img_onliterature.setBackgroundResource(R.drawable.down_arrowex);
                img_onscience.setBackgroundResource(R.drawable.down_arrowex);
                img_ongise.setBackgroundResource(R.drawable.down_arrowex);
            }
        });
        // gise header; fetches into publication_readers_gise while it is empty and toggles
        // lay_reders_home_gise.
        lay_ongise.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (publication_readers_gise.size() == 0) {
                    loaddata_readershome_gise();
                }
                lay_short_reads_image.setVisibility(View.GONE);
                lay_short_reads.setVisibility(View.GONE);
                lay_classseven_image.setVisibility(View.GONE);
                lay_classseven.setVisibility(View.GONE);
                lay_reders_homeimage.setVisibility(View.GONE);
                lay_reders_home.setVisibility(View.GONE);
                lay_reders_homeimage_IX_X.setVisibility(View.GONE);
                lay_reders_home_IX_X.setVisibility(View.GONE);
                lay_story_reads_image.setVisibility(View.GONE);
                lay_story_reads.setVisibility(View.GONE);
                if (lay_reders_home_gise.getVisibility() == View.VISIBLE) {
                    lay_reders_home_gise.setVisibility(View.GONE);
                    img_ongise.setBackgroundResource(R.drawable.down_arrowex);
                } else {
                    lay_reders_home_gise.setVisibility(View.VISIBLE);
                    img_ongise.setBackgroundResource(R.drawable.up_arrow);
                }
                lay_reders_homeimage_sce.setVisibility(View.GONE);
                lay_reders_home_sce.setVisibility(View.GONE);
                lay_reders_homeimage_sceIX.setVisibility(View.GONE);
                lay_reders_home_sceIX.setVisibility(View.GONE);
                img_onfree.setBackgroundResource(R.drawable.down_arrowex);
                img_onclasseight.setBackgroundResource(R.drawable.down_arrowex);
                img_onreadervi.setBackgroundResource(R.drawable.down_arrowex);
                img_onreaderix.setBackgroundResource(R.drawable.down_arrowex);
                img_onliterature.setBackgroundResource(R.drawable.down_arrowex);
                img_onscience.setBackgroundResource(R.drawable.down_arrowex);
                img_onscienceIX.setBackgroundResource(R.drawable.down_arrowex);
            }
        });
    }

    /**
     * Runs on every start, including the return from the browser. Only when backvalue is set does
     * it rebuild; detaching destroys this view and attaching creates it again, so onCreateView and
     * onViewCreated rerun, clearing the lists and repeating the cart lookup and the first-shelf
     * fetch.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Coming back from the browser: detach and re-attach to rebuild the view
        if (backvalue > 0) {
            Fragment currentFragment = getActivity().getFragmentManager().findFragmentById(R.id.content_frame);
            // The rebuild is skipped when some other fragment currently fills content_frame.
            if (currentFragment instanceof NewReleaseFragment) {
                FragmentTransaction fragTransaction = (getActivity()).getFragmentManager().beginTransaction();
                fragTransaction.detach(currentFragment);
                fragTransaction.attach(currentFragment);
                // commitAllowingStateLoss lets the commit go through even after the activity's
                // state has been saved, where commit would throw an IllegalStateException.
                fragTransaction.commitAllowingStateLoss();
            }
            // Cleared right after the commit is queued; the transaction runs later, so the onStart
            // that the re-attach causes sees 0 and does not rebuild again.
            backvalue = 0;
        }
    }
    /**
     * Unregisters the receivers registered in onCreateView; getActivity is still attached here
     * because onDestroy comes before onDetach.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver( onNotice);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver( onNoticeprocessing);
        super.onDestroy();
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

    /**
     * Asks PublicationRepo for cart entries. With at least one, it hides btn_morebooks, shows the
     * purchase button and writes the count to the badge, padding counts of 9 or fewer with a
     * trailing space: 7 becomes "7 " while 12 stays "12". An empty result leaves both buttons as
     * they were; an exception or null result only increments unable, with no toast.
     */
    private void AddedToCartBook() {
        PublicationRepo repo = new PublicationRepo(getActivity());
        repo.beginaddcard_count(new dataEventListner() {

            @Override
            public void onDataEvent(Object eventArguments, Exception e) {
                if (e == null && eventArguments != null) {
                    // The repo must pass an ArrayList of Publication; the cast is unchecked, so
                    // another type fails here with ClassCastException.
                    publication_count = (ArrayList<Publication>) eventArguments;
                    if (publication_count.size() > 0) {
                        btn_morebooks.setVisibility(View.GONE);
                        btn_purchasebooks.setVisibility(View.VISIBLE);
                        if (publication_count.size() > 9) {
                            text_cardcount.setText(String.valueOf(publication_count.size()));
                        } else {
                            text_cardcount.setText(String.valueOf(publication_count.size()) + " ");
                        }
                    }
                } else {
                    unable++;
                }
            }
        });
    }

    /**
     * Shows a progress dialog, asks PublicationRepo for the class shelf and, in the callback,
     * stores the list and calls class_seven. An exception or null argument marks the placeholder
     * with the data drawable, increments unable and shows a toast, leaving the list empty so the
     * next header tap retries.
     */
    private void loaddata_classseven() {
        showprogressbar(true);
        PublicationRepo repo = new PublicationRepo(getActivity());
        repo.beginData_classseven(new dataEventListner() {

            @Override
            public void onDataEvent(Object eventArguments, Exception e) {
                // Dismissed before branching so both success and failure close the dialog opened
                // at the start of this method.
                showprogressbar(false);
                if (e == null && eventArguments != null) {
                    publication_classseven = (ArrayList<Publication>) eventArguments;
                    class_seven();
                } else {
                    lay_classseven_image.setBackgroundResource(R.drawable.data);
                    unable++;
                    Toast.makeText(getActivity(), "Unable to load data please try again", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Fetches the first shelf. Unlike the other loaders, failure collapses the shelf and turns its
     * arrow down, because onViewCreated already pointed that arrow up before the result was known.
     */
    private void loaddata() {
        showprogressbar(true);
        PublicationRepo repo = new PublicationRepo(getActivity());
        repo.beginDatalistingnew(new dataEventListner() {

            @Override
            public void onDataEvent(Object eventArguments, Exception e) {
                showprogressbar(false);
                if (e == null && eventArguments != null) {
                    publications = (ArrayList<Publication>) eventArguments;
                    Short_Read();
                } else {
                    lay_short_reads.setVisibility(View.GONE);
                    img_onfree.setBackgroundResource(R.drawable.down_arrowex);
                    unable++;
                    Toast.makeText(getActivity(), "Unable to load data please try again", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Fetches the readers categories through CategoryRepo and hands them to Reders_Home; the four
     * category loaders below follow the same steps with their own repo call, list field,
     * placeholder and builder.
     */
    private void loaddata_readershome() {
        showprogressbar(true);
        CategoryRepo repo = new CategoryRepo(getActivity());
        repo.beginData_readers(new dataEventListner() {

            @Override
            public void onDataEvent(Object eventArguments, Exception e) {
                showprogressbar(false);
                if (e == null && eventArguments != null) {
                    publication_readershome = (ArrayList<Category>) eventArguments;
                    Reders_Home();
                } else {
                    lay_reders_homeimage.setBackgroundResource(R.drawable.data);
                    unable++;
                    Toast.makeText(getActivity(), "Unable to load data please try again", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Same steps as loaddata_readershome, using beginData_readers_IX_X,
     * publication_readershome_IX_X and Reders_Home_IX_X.
     */
    private void loaddata_readershome_XI_X() {
        showprogressbar(true);
        CategoryRepo repo = new CategoryRepo(getActivity());
        repo.beginData_readers_IX_X(new dataEventListner() {

            @Override
            public void onDataEvent(Object eventArguments, Exception e) {
                showprogressbar(false);
                if (e == null && eventArguments != null) {
                    publication_readershome_IX_X = (ArrayList<Category>) eventArguments;
                    Reders_Home_IX_X();
                } else {
                    lay_reders_homeimage_IX_X.setBackgroundResource(R.drawable.data);
                    unable++;
                    Toast.makeText(getActivity(), "Unable to load data please try again", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Same steps, using beginData_readers_Science, publication_readers_sce and
     * Reders_Home_Science.
     */
    private void loaddata_readershome_science() {
        showprogressbar(true);
        CategoryRepo repo = new CategoryRepo(getActivity());
        repo.beginData_readers_Science(new dataEventListner() {

            @Override
            public void onDataEvent(Object eventArguments, Exception e) {
                showprogressbar(false);
                if (e == null && eventArguments != null) {
                    publication_readers_sce = (ArrayList<Category>) eventArguments;
                    Reders_Home_Science();
                } else {
                    lay_reders_homeimage_sce.setBackgroundResource(R.drawable.data);
                    unable++;
                    Toast.makeText(getActivity(), "Unable to load data please try again", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Same steps, using beginData_readers_ScienceIX, publication_readers_sceIX and
     * Reders_Home_ScienceIX.
     */
    private void loaddata_readershome_scienceIX() {
        showprogressbar(true);
        CategoryRepo repo = new CategoryRepo(getActivity());
        repo.beginData_readers_ScienceIX(new dataEventListner() {

            @Override
            public void onDataEvent(Object eventArguments, Exception e) {
                showprogressbar(false);
                if (e == null && eventArguments != null) {
                    publication_readers_sceIX = (ArrayList<Category>) eventArguments;
                    Reders_Home_ScienceIX();
                } else {
                    lay_reders_homeimage_sceIX.setBackgroundResource(R.drawable.data);
                    unable++;
                    Toast.makeText(getActivity(), "Unable to load data please try again", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Same steps, using beginData_readers_gise, publication_readers_gise and Reders_Home_gise.
     */
    private void loaddata_readershome_gise() {
        showprogressbar(true);
        CategoryRepo repo = new CategoryRepo(getActivity());
        repo.beginData_readers_gise(new dataEventListner() {

            @Override
            public void onDataEvent(Object eventArguments, Exception e) {
                showprogressbar(false);
                if (e == null && eventArguments != null) {
                    publication_readers_gise = (ArrayList<Category>) eventArguments;
                    Reders_Home_gise();
                } else {
                    lay_reders_homeimage_gise.setBackgroundResource(R.drawable.data);
                    unable++;
                    Toast.makeText(getActivity(), "Unable to load data please try again", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Fetches the literature shelf with beginData_freestory; on success FreeStory_Read fills
     * lay_story_reads, and on failure its placeholder gets the data drawable.
     */
    private void loaddata_Storyread() {
        showprogressbar(true);
        PublicationRepo repo = new PublicationRepo(getActivity());
        repo.beginData_freestory(new dataEventListner() {

            @Override
            public void onDataEvent(Object eventArguments, Exception e) {
                showprogressbar(false);
                if (e == null && eventArguments != null) {
                    publication_freestory = (ArrayList<Publication>) eventArguments;
                    FreeStory_Read();
                } else {
                    lay_story_reads_image.setBackgroundResource(R.drawable.data);
                    unable++;
                    Toast.makeText(getActivity(), "Unable to load data please try again", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Turns publications into one scrolling row appended to lay_short_reads. It copies covers and
     * ids into parallel lists, then builds for each book a RelativeLayout holding a fixed-size
     * cover loaded by Ion and a status icon, and gives the cover a click that opens
     * DescriptionFragment. Existing children of lay_short_reads are kept, so each call adds one
     * more row; the header calls the loader only while the list is empty.
     */
    public void Short_Read() {
        final ArrayList<String> bookid;
        ArrayList<String> coverimage;
        coverimage = new ArrayList<String>();
        bookid = new ArrayList<String>();
        // The shelf is revealed only when there is at least one book; an empty list leaves
        // visibility alone and still appends an empty scroll row.
        if (publications.size() > 0) {
            lay_short_reads_image.setVisibility(View.GONE);
            lay_short_reads.setVisibility(View.VISIBLE);
        }
        for (int j = 0; j < publications.size(); j++) {
            coverimage.add(publications.get(j).getCoverimage());
            bookid.add(publications.get(j).getId());
        }

        // View tree per call: HorizontalScrollView, then one horizontal LinearLayout, then one
        // RelativeLayout per book holding its cover and icon. The scroll bar is hidden, but the
        // row still scrolls sideways.
        HorizontalScrollView sv = new HorizontalScrollView(getActivity());
        sv.setHorizontalScrollBarEnabled(false);
        sv.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        LinearLayout laymain = new LinearLayout(getActivity());
        laymain.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        laymain.setOrientation(LinearLayout.HORIZONTAL);
        // lpwidth67 is shared by every book cell and gives each 10 px on both sides; lpwidthmain
        // gives the whole row 2 px side and 10 px top and bottom margins inside the shelf.
        LinearLayout.LayoutParams lpwidth67 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        lpwidth67.setMargins(10, 0, 10, 0);
        LinearLayout.LayoutParams lpwidthmain = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        lpwidthmain.setMargins(2, 10, 2, 10);
        sv.addView(laymain);
        for (int i = 0; i < coverimage.size(); i++) {
            final RelativeLayout lay_vertical = new RelativeLayout(
                    getActivity());
            lay_vertical.setLayoutParams(new ViewGroup.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // Integer.parseInt requires a numeric id; a non-numeric id throws
            // NumberFormatException and stops building the row. A book whose id is in
            // AppConstants.LOCALBOOKS gets the downloaded icon.
            final boolean ISLOCAL = AppConstants.LOCALBOOKS.contains(Integer.parseInt(bookid.get(i)));
            final ImageView cover_img = new ImageView(getActivity());
            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(coverimagewidth, coverimageheight);
            linearParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            linearParams.setMargins(3, 3, 0, 0);
            cover_img.setScaleType(ScaleType.FIT_XY);
            cover_img.setLayoutParams(linearParams);
            // The loop index doubles as the view id, so the click handler reads its position back
            // from cover_img; the same ids repeat across shelves but are only read through the
            // captured view, never looked up.
            cover_img.setId(i);
            // With no placement rules, the RelativeLayout puts this icon at its top-left, and
            // because it is added after the cover it is drawn over the cover's corner.
            final ImageView cover_img2 = new ImageView(getActivity());
            cover_img2.setLayoutParams(new LinearLayout.LayoutParams(imagestatusiconsize, imagestatusiconsize));
            // The cover address is DOWNLOAD_ENDPOINT, then the book id, media and the cover name;
            // for id 42 and cover a.jpg it is DOWNLOAD_ENDPOINT + "/42/media/a.jpg". The launcher
            // icon shows while loading and if loading fails.
            Ion.with(cover_img).placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).load(AppConstants.DOWNLOAD_ENDPOINT + "/" + bookid.get(i) + "/media/" + coverimage.get(i));
            // In this shelf only downloaded books get an icon; otherwise cover_img2 stays empty
            // while still occupying its square.
            if (ISLOCAL) {
                cover_img2.setImageResource(R.drawable.downloadediconnew1);
            }
            lay_vertical.addView(cover_img);
            lay_vertical.addView(cover_img2);
            // Opens the tapped book's description. When the back stack holds more than one entry,
            // the top one is popped first, so the depth stays the same from there on: 2 entries
            // become 1 and then 2 again, while 0 or 1 grow by one.
            cover_img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment fragment = new DescriptionFragment();
                    Bundle args = new Bundle();
                    args.putBoolean("showAlert", false);
                    args.putString("BOOK", bookid.get(cover_img.getId()));
                    // Addcard is read from publications at the tapped position when the tap
                    // happens, not when the row was built.
                    args.putBoolean("Addcard", publications.get(cover_img.getId()).getIsAdd());
                    args.putString("Readers", "");
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    if (fragmentManager.getBackStackEntryCount() > 1) {
                        fragmentManager.popBackStack();
                    }
                    fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack("TAG").commit();
                }
            });
            laymain.addView(lay_vertical, lpwidth67);
        }
        // The new row goes below any rows already in lay_short_reads.
        lay_short_reads.addView(sv, lpwidthmain);
    }

    /**
     * Same construction as Short_Read over publication_freestory into lay_story_reads; here too
     * only the downloaded icon is used, never the purchased one, and covers open
     * DescriptionFragment.
     */
    public void FreeStory_Read() {
        final ArrayList<String> bookid;
        ArrayList<String> coverimage;
        coverimage = new ArrayList<String>();
        bookid = new ArrayList<String>();
        if (publication_freestory.size() > 0) {
            lay_story_reads_image.setVisibility(View.GONE);
            lay_story_reads.setVisibility(View.VISIBLE);
        }
        for (int j = 0; j < publication_freestory.size(); j++) {
            coverimage.add(publication_freestory.get(j).getCoverimage());
            bookid.add(publication_freestory.get(j).getId());
        }

        HorizontalScrollView sv = new HorizontalScrollView(getActivity());
        sv.setHorizontalScrollBarEnabled(false);
        sv.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        LinearLayout laymain = new LinearLayout(getActivity());
        laymain.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        laymain.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lpwidth67 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        lpwidth67.setMargins(10, 0, 10, 0);
        LinearLayout.LayoutParams lpwidthmain = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        lpwidthmain.setMargins(2, 10, 2, 10);
        sv.addView(laymain);
        for (int i = 0; i < coverimage.size(); i++) {
            final RelativeLayout lay_vertical = new RelativeLayout(
                    getActivity());
            lay_vertical.setLayoutParams(new ViewGroup.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            final boolean ISLOCAL = AppConstants.LOCALBOOKS.contains(Integer.parseInt(bookid.get(i)));
            final ImageView cover_img = new ImageView(getActivity());
            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(coverimagewidth, coverimageheight);
            linearParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            linearParams.setMargins(3, 3, 0, 0);
            cover_img.setScaleType(ScaleType.FIT_XY);
            cover_img.setLayoutParams(linearParams);
            cover_img.setId(i);
            final ImageView cover_img2 = new ImageView(getActivity());
            cover_img2.setLayoutParams(new LinearLayout.LayoutParams(imagestatusiconsize, imagestatusiconsize));
            Ion.with(cover_img).placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).load(AppConstants.DOWNLOAD_ENDPOINT + "/" + bookid.get(i) + "/media/" + coverimage.get(i));
            if (ISLOCAL) {
                cover_img2.setImageResource(R.drawable.downloadediconnew1);
            }
            lay_vertical.addView(cover_img);
            lay_vertical.addView(cover_img2);
            cover_img.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Fragment fragment = new DescriptionFragment();
                    Bundle args = new Bundle();
                    args.putBoolean("showAlert", false);
                    args.putString("BOOK", bookid.get(cover_img.getId()));
                    // Addcard comes from publication_freestory at the tapped position.
                    args.putBoolean("Addcard", publication_freestory.get(cover_img.getId()).getIsAdd());
                    args.putString("Readers", "");
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    if (fragmentManager.getBackStackEntryCount() > 1) {
                        fragmentManager.popBackStack();
                    }
                    fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack("TAG").commit();
                }

            });
            laymain.addView(lay_vertical, lpwidth67);
        }
        lay_story_reads.addView(sv, lpwidthmain);
    }

    /**
     * Builds the class shelf like Short_Read, with three differences: an empty list puts the data
     * drawable on the placeholder, books that are not downloaded but entitled get the purchased
     * icon, and a cover tap opens ReadersHomeFragment for that book's category rather than
     * DescriptionFragment.
     */
    public void class_seven() {
        final ArrayList<String> bookid;
        ArrayList<String> coverimage;
        coverimage = new ArrayList<String>();
        bookid = new ArrayList<String>();
        if (publication_classseven.size() == 0) {
            lay_classseven_image.setBackgroundResource(R.drawable.data);
        } else {
            lay_classseven_image.setVisibility(View.GONE);
            lay_classseven.setVisibility(View.VISIBLE);
        }
        for (int j = 0; j < publication_classseven.size(); j++) {
            coverimage.add(publication_classseven.get(j).getCoverimage());
            bookid.add(publication_classseven.get(j).getId());
        }

        HorizontalScrollView sv = new HorizontalScrollView(getActivity());
        sv.setHorizontalScrollBarEnabled(false);
        sv.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        LinearLayout laymain = new LinearLayout(getActivity());
        laymain.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        laymain.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lpwidth67 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        lpwidth67.setMargins(10, 0, 10, 0);
        LinearLayout.LayoutParams lpwidthmain = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        lpwidthmain.setMargins(2, 10, 2, 10);
        sv.addView(laymain);
        for (int i = 0; i < coverimage.size(); i++) {
            final RelativeLayout lay_vertical = new RelativeLayout(
                    getActivity());
            lay_vertical.setLayoutParams(new ViewGroup.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            final boolean ISLOCAL = AppConstants.LOCALBOOKS.contains(Integer.parseInt(bookid.get(i)));
            final ImageView cover_img = new ImageView(getActivity());
            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(coverimagewidth, coverimageheight);
            linearParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            linearParams.setMargins(3, 3, 0, 0);
            cover_img.setScaleType(ScaleType.FIT_XY);
            cover_img.setLayoutParams(linearParams);
            cover_img.setId(i);
            final ImageView cover_img2 = new ImageView(getActivity());
            cover_img2.setLayoutParams(new LinearLayout.LayoutParams(imagestatusiconsize, imagestatusiconsize));
            Ion.with(cover_img).placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).load(AppConstants.DOWNLOAD_ENDPOINT + "/" + bookid.get(i) + "/media/" + coverimage.get(i));
            // Downloaded takes precedence over purchased: a book that is both shows only the
            // downloaded icon.
            if (ISLOCAL) {
                cover_img2.setImageResource(R.drawable.downloadediconnew1);
            } else {
                if (publication_classseven.get(i).getIsentitle()) {
                    cover_img2.setImageResource(R.drawable.purchasediconnew);
                }
            }
            lay_vertical.addView(cover_img);
            lay_vertical.addView(cover_img2);
            cover_img.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Category tells ReadersHomeFragment which shelf it came from. cat_name and
                    // cat_id come from the tapped book, whereas the reader shelves below always
                    // pass their first category.
                    Fragment fragment = new ReadersHomeFragment();
                    Bundle args = new Bundle();
                    args.putString("Category", "classseven");
                    args.putString("cat_name", publication_classseven.get(cover_img.getId()).getCategoryName());
                    args.putString("cat_id", publication_classseven.get(cover_img.getId()).getCategoryId());
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    if (fragmentManager.getBackStackEntryCount() > 1) {
                        fragmentManager.popBackStack();
                    }
                    fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack("TAG").commit();
                }

            });
            laymain.addView(lay_vertical, lpwidth67);
        }
        lay_classseven.addView(sv, lpwidthmain);
    }

    /**
     * Flattens the getNewadded books of every category into parallel cover, id and entitlement
     * lists, so two categories with 2 and 3 books give one row of 5 covers at positions 0 to 4.
     * Visibility is decided from the first category alone: if it has no books the placeholder gets
     * the data drawable, otherwise the placeholder is hidden and the shelf shown. An empty
     * category list changes no visibility but still appends an empty row.
     */
    public void Reders_Home() {
        final ArrayList<String> bookid;
        ArrayList<String> coverimage;
        final ArrayList<Boolean> isentitle;
        coverimage = new ArrayList<String>();
        bookid = new ArrayList<String>();
        isentitle = new ArrayList<Boolean>();
        if (publication_readershome.size() > 0) {
            if (publication_readershome.get(0).getNewadded().size() == 0) {
                lay_reders_homeimage.setBackgroundResource(R.drawable.data);
            } else {
                lay_reders_homeimage.setVisibility(View.GONE);
                lay_reders_home.setVisibility(View.VISIBLE);
            }
        }
        for (int j = 0; j < publication_readershome.size(); j++) {
            for (int l = 0; l < publication_readershome.get(j).getNewadded().size(); l++) {
                coverimage.add(publication_readershome.get(j).getNewadded().get(l).getCoverimage());
                bookid.add(publication_readershome.get(j).getNewadded().get(l).getId());
                isentitle.add(publication_readershome.get(j).getNewadded().get(l).getIsentitle());
            }
        }
        HorizontalScrollView sv = new HorizontalScrollView(getActivity());
        sv.setHorizontalScrollBarEnabled(false);
        sv.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        LinearLayout laymain = new LinearLayout(getActivity());
        laymain.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        laymain.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lpwidth67 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        lpwidth67.setMargins(10, 0, 10, 0);
        LinearLayout.LayoutParams lpwidthmain = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        lpwidthmain.setMargins(2, 10, 2, 10);
        sv.addView(laymain);
        for (int i = 0; i < coverimage.size(); i++) {
            final RelativeLayout lay_vertical = new RelativeLayout(
                    getActivity());
            lay_vertical.setLayoutParams(new ViewGroup.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // Ids come from the flattened list, so position i matches cover i and isentitle i
            // across category boundaries.
            final boolean ISLOCAL = AppConstants.LOCALBOOKS.contains(Integer.parseInt(bookid.get(i)));
            final ImageView cover_img = new ImageView(getActivity());
            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(coverimagewidth, coverimageheight);
            linearParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            linearParams.setMargins(3, 3, 0, 0);
            cover_img.setScaleType(ScaleType.FIT_XY);
            cover_img.setLayoutParams(linearParams);
            cover_img.setId(i);
            final ImageView cover_img2 = new ImageView(getActivity());
            cover_img2.setLayoutParams(new LinearLayout.LayoutParams(imagestatusiconsize, imagestatusiconsize));
            Ion.with(cover_img).placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).load(AppConstants.DOWNLOAD_ENDPOINT + "/" + bookid.get(i) + "/media/" + coverimage.get(i));
            if (ISLOCAL) {
                cover_img2.setImageResource(R.drawable.downloadediconnew1);
            } else {
                // A book that is not downloaded but is entitled gets the purchased icon; the flag
                // comes from the flattened isentitle list at the same position as the cover.
                if (isentitle.get(i)) {
                    cover_img2.setImageResource(R.drawable.purchasediconnew);
                }
            }
            lay_vertical.addView(cover_img);
            lay_vertical.addView(cover_img2);
            cover_img.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Every cover in this row opens the same ReadersHomeFragment with
                    // "homereaders" and the shelf's first category. The tapped book is not
                    // passed on.
                    Fragment fragment = new ReadersHomeFragment();
                    Bundle args = new Bundle();
                    args.putString("Category", "homereaders");
                    args.putString("cat_name", publication_readershome.get(0).getCatagoryName());
                    args.putString("cat_id", publication_readershome.get(0).getCatId());
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    if (fragmentManager.getBackStackEntryCount() > 1) {
                        fragmentManager.popBackStack();
                    }
                    fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack("TAG").commit();
                }

            });
            laymain.addView(lay_vertical, lpwidth67);
        }
        // Appended below any earlier row, like the other builders.
        lay_reders_home.addView(sv, lpwidthmain);
    }

    /**
     * Same as Reders_Home over publication_readershome_IX_X into lay_reders_home_IX_X; covers open
     * ReadersHomeFragment with Category homereadersIX_X and the first category's name and id.
     */
    public void Reders_Home_IX_X() {
        final ArrayList<String> bookid;
        ArrayList<String> coverimage;
        final ArrayList<Boolean> isentitle;
        coverimage = new ArrayList<String>();
        bookid = new ArrayList<String>();
        isentitle = new ArrayList<Boolean>();
        if (publication_readershome_IX_X.size() > 0) {
            if (publication_readershome_IX_X.get(0).getNewadded().size() == 0) {
                lay_reders_homeimage_IX_X.setBackgroundResource(R.drawable.data);
            } else {
                lay_reders_homeimage_IX_X.setVisibility(View.GONE);
                lay_reders_home_IX_X.setVisibility(View.VISIBLE);
            }
        }
        for (int j = 0; j < publication_readershome_IX_X.size(); j++) {
            for (int l = 0; l < publication_readershome_IX_X.get(j).getNewadded().size(); l++) {
                coverimage.add(publication_readershome_IX_X.get(j).getNewadded().get(l).getCoverimage());
                bookid.add(publication_readershome_IX_X.get(j).getNewadded().get(l).getId());
                isentitle.add(publication_readershome_IX_X.get(j).getNewadded().get(l).getIsentitle());
            }
        }
        HorizontalScrollView sv = new HorizontalScrollView(getActivity());
        sv.setHorizontalScrollBarEnabled(false);
        sv.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        LinearLayout laymain = new LinearLayout(getActivity());
        laymain.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        laymain.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lpwidth67 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        lpwidth67.setMargins(10, 0, 10, 0);
        LinearLayout.LayoutParams lpwidthmain = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        lpwidthmain.setMargins(2, 10, 2, 10);
        sv.addView(laymain);
        for (int i = 0; i < coverimage.size(); i++) {
            final RelativeLayout lay_vertical = new RelativeLayout(
                    getActivity());
            lay_vertical.setLayoutParams(new ViewGroup.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            final boolean ISLOCAL = AppConstants.LOCALBOOKS.contains(Integer.parseInt(bookid.get(i)));
            final ImageView cover_img = new ImageView(getActivity());
            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(coverimagewidth, coverimageheight);
            linearParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            linearParams.setMargins(3, 3, 0, 0);
            cover_img.setScaleType(ScaleType.FIT_XY);
            cover_img.setLayoutParams(linearParams);
            cover_img.setId(i);
            final ImageView cover_img2 = new ImageView(getActivity());
            cover_img2.setLayoutParams(new LinearLayout.LayoutParams(imagestatusiconsize, imagestatusiconsize));
            Ion.with(cover_img).placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).load(AppConstants.DOWNLOAD_ENDPOINT + "/" + bookid.get(i) + "/media/" + coverimage.get(i));
            if (ISLOCAL) {
                cover_img2.setImageResource(R.drawable.downloadediconnew1);
            } else {
                if (isentitle.get(i)) {
                    cover_img2.setImageResource(R.drawable.purchasediconnew);
                }
            }
            lay_vertical.addView(cover_img);
            lay_vertical.addView(cover_img2);
            cover_img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment fragment = new ReadersHomeFragment();
                    Bundle args = new Bundle();
                    args.putString("Category", "homereadersIX_X");
                    args.putString("cat_name", publication_readershome_IX_X.get(0).getCatagoryName());
                    args.putString("cat_id", publication_readershome_IX_X.get(0).getCatId());
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    if (fragmentManager.getBackStackEntryCount() > 1) {
                        fragmentManager.popBackStack();
                    }
                    fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack("TAG").commit();
                }

            });
            laymain.addView(lay_vertical, lpwidth67);
        }
        lay_reders_home_IX_X.addView(sv, lpwidthmain);
    }

    /**
     * Same as Reders_Home over publication_readers_sce into lay_reders_home_sce; covers open
     * ReadersHomeFragment with Category homereaders_Science and the first category's name and id.
     */
    public void Reders_Home_Science() {
        final ArrayList<String> bookid;
        ArrayList<String> coverimage;
        final ArrayList<Boolean> isentitle;
        coverimage = new ArrayList<String>();
        bookid = new ArrayList<String>();
        isentitle = new ArrayList<Boolean>();
        if (publication_readers_sce.size() > 0) {
            if (publication_readers_sce.get(0).getNewadded().size() == 0) {
                lay_reders_homeimage_sce.setBackgroundResource(R.drawable.data);
            } else {
                lay_reders_homeimage_sce.setVisibility(View.GONE);
                lay_reders_home_sce.setVisibility(View.VISIBLE);
            }
        }
        for (int j = 0; j < publication_readers_sce.size(); j++) {
            for (int l = 0; l < publication_readers_sce.get(j).getNewadded().size(); l++) {
                coverimage.add(publication_readers_sce.get(j).getNewadded().get(l).getCoverimage());
                bookid.add(publication_readers_sce.get(j).getNewadded().get(l).getId());
                isentitle.add(publication_readers_sce.get(j).getNewadded().get(l).getIsentitle());
            }
        }
        HorizontalScrollView sv = new HorizontalScrollView(getActivity());
        sv.setHorizontalScrollBarEnabled(false);
        sv.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        LinearLayout laymain = new LinearLayout(getActivity());
        laymain.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        laymain.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lpwidth67 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        lpwidth67.setMargins(10, 0, 10, 0);
        LinearLayout.LayoutParams lpwidthmain = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        lpwidthmain.setMargins(2, 10, 2, 10);
        sv.addView(laymain);
        for (int i = 0; i < coverimage.size(); i++) {
            final RelativeLayout lay_vertical = new RelativeLayout(
                    getActivity());
            lay_vertical.setLayoutParams(new ViewGroup.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            final boolean ISLOCAL = AppConstants.LOCALBOOKS.contains(Integer.parseInt(bookid.get(i)));
            final ImageView cover_img = new ImageView(getActivity());
            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(coverimagewidth, coverimageheight);
            linearParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            linearParams.setMargins(3, 3, 0, 0);
            cover_img.setScaleType(ScaleType.FIT_XY);
            cover_img.setLayoutParams(linearParams);
            cover_img.setId(i);
            final ImageView cover_img2 = new ImageView(getActivity());
            cover_img2.setLayoutParams(new LinearLayout.LayoutParams(imagestatusiconsize, imagestatusiconsize));
            Ion.with(cover_img).placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).load(AppConstants.DOWNLOAD_ENDPOINT + "/" + bookid.get(i) + "/media/" + coverimage.get(i));
            if (ISLOCAL) {
                cover_img2.setImageResource(R.drawable.downloadediconnew1);
            } else {
                if (isentitle.get(i)) {
                    cover_img2.setImageResource(R.drawable.purchasediconnew);
                }
            }
            lay_vertical.addView(cover_img);
            lay_vertical.addView(cover_img2);
            cover_img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment fragment = new ReadersHomeFragment();
                    Bundle args = new Bundle();
                    args.putString("Category", "homereaders_Science");
                    args.putString("cat_name", publication_readers_sce.get(0).getCatagoryName());
                    args.putString("cat_id", publication_readers_sce.get(0).getCatId());
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    if (fragmentManager.getBackStackEntryCount() > 1) {
                        fragmentManager.popBackStack();
                    }
                    fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack("TAG").commit();
                }

            });
            laymain.addView(lay_vertical, lpwidth67);
        }
        lay_reders_home_sce.addView(sv, lpwidthmain);
    }

    /**
     * Same as Reders_Home over publication_readers_sceIX into lay_reders_home_sceIX; covers pass
     * Category homereaders_ScienceIX and the first category's name and id.
     */
    public void Reders_Home_ScienceIX() {
        final ArrayList<String> bookid;
        ArrayList<String> coverimage;
        final ArrayList<Boolean> isentitle;
        coverimage = new ArrayList<String>();
        bookid = new ArrayList<String>();
        isentitle = new ArrayList<Boolean>();
        if (publication_readers_sceIX.size() > 0) {
            if (publication_readers_sceIX.get(0).getNewadded().size() == 0) {
                lay_reders_homeimage_sceIX.setBackgroundResource(R.drawable.data);
            } else {
                lay_reders_homeimage_sceIX.setVisibility(View.GONE);
                lay_reders_home_sceIX.setVisibility(View.VISIBLE);
            }
        }
        for (int j = 0; j < publication_readers_sceIX.size(); j++) {
            for (int l = 0; l < publication_readers_sceIX.get(j).getNewadded().size(); l++) {
                coverimage.add(publication_readers_sceIX.get(j).getNewadded().get(l).getCoverimage());
                bookid.add(publication_readers_sceIX.get(j).getNewadded().get(l).getId());
                isentitle.add(publication_readers_sceIX.get(j).getNewadded().get(l).getIsentitle());
            }
        }
        HorizontalScrollView sv = new HorizontalScrollView(getActivity());
        sv.setHorizontalScrollBarEnabled(false);
        sv.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        LinearLayout laymain = new LinearLayout(getActivity());
        laymain.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        laymain.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lpwidth67 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        lpwidth67.setMargins(10, 0, 10, 0);
        LinearLayout.LayoutParams lpwidthmain = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        lpwidthmain.setMargins(2, 10, 2, 10);
        sv.addView(laymain);
        for (int i = 0; i < coverimage.size(); i++) {
            final RelativeLayout lay_vertical = new RelativeLayout(
                    getActivity());
            lay_vertical.setLayoutParams(new ViewGroup.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            final boolean ISLOCAL = AppConstants.LOCALBOOKS.contains(Integer.parseInt(bookid.get(i)));
            final ImageView cover_img = new ImageView(getActivity());
            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(coverimagewidth, coverimageheight);
            linearParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            linearParams.setMargins(3, 3, 0, 0);
            cover_img.setScaleType(ScaleType.FIT_XY);
            cover_img.setLayoutParams(linearParams);
            cover_img.setId(i);
            final ImageView cover_img2 = new ImageView(getActivity());
            cover_img2.setLayoutParams(new LinearLayout.LayoutParams(imagestatusiconsize, imagestatusiconsize));
            Ion.with(cover_img).placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).load(AppConstants.DOWNLOAD_ENDPOINT + "/" + bookid.get(i) + "/media/" + coverimage.get(i));
            if (ISLOCAL) {
                cover_img2.setImageResource(R.drawable.downloadediconnew1);
            } else {
                if (isentitle.get(i)) {
                    cover_img2.setImageResource(R.drawable.purchasediconnew);
                }
            }
            lay_vertical.addView(cover_img);
            lay_vertical.addView(cover_img2);
            cover_img.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Fragment fragment = new ReadersHomeFragment();
                    Bundle args = new Bundle();
                    args.putString("Category", "homereaders_ScienceIX");
                    args.putString("cat_name", publication_readers_sceIX.get(0).getCatagoryName());
                    args.putString("cat_id", publication_readers_sceIX.get(0).getCatId());
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    if (fragmentManager.getBackStackEntryCount() > 1) {
                        fragmentManager.popBackStack();
                    }
                    fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack("TAG").commit();
                }

            });
            laymain.addView(lay_vertical, lpwidth67);
        }
        lay_reders_home_sceIX.addView(sv, lpwidthmain);
    }

    /**
     * Same as Reders_Home over publication_readers_gise into lay_reders_home_gise; covers pass
     * Category homereaders_gise and the first category's name and id.
     */
    public void Reders_Home_gise() {
        final ArrayList<String> bookid;
        ArrayList<String> coverimage;
        final ArrayList<Boolean> isentitle;
        coverimage = new ArrayList<String>();
        bookid = new ArrayList<String>();
        isentitle = new ArrayList<Boolean>();
        if (publication_readers_gise.size() > 0) {
            if (publication_readers_gise.get(0).getNewadded().size() == 0) {
                lay_reders_homeimage_gise.setBackgroundResource(R.drawable.data);
            } else {
                lay_reders_homeimage_gise.setVisibility(View.GONE);
                lay_reders_home_gise.setVisibility(View.VISIBLE);
            }
        }
        for (int j = 0; j < publication_readers_gise.size(); j++) {
            for (int l = 0; l < publication_readers_gise.get(j).getNewadded().size(); l++) {
                coverimage.add(publication_readers_gise.get(j).getNewadded().get(l).getCoverimage());
                bookid.add(publication_readers_gise.get(j).getNewadded().get(l).getId());
                isentitle.add(publication_readers_gise.get(j).getNewadded().get(l).getIsentitle());
            }
        }
        HorizontalScrollView sv = new HorizontalScrollView(getActivity());
        sv.setHorizontalScrollBarEnabled(false);
        sv.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        LinearLayout laymain = new LinearLayout(getActivity());
        laymain.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        laymain.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lpwidth67 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        lpwidth67.setMargins(10, 0, 10, 0);
        LinearLayout.LayoutParams lpwidthmain = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        lpwidthmain.setMargins(2, 10, 2, 10);
        sv.addView(laymain);
        for (int i = 0; i < coverimage.size(); i++) {
            final RelativeLayout lay_vertical = new RelativeLayout(
                    getActivity());
            lay_vertical.setLayoutParams(new ViewGroup.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            final boolean ISLOCAL = AppConstants.LOCALBOOKS.contains(Integer.parseInt(bookid.get(i)));
            final ImageView cover_img = new ImageView(getActivity());
            RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(coverimagewidth, coverimageheight);
            linearParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            linearParams.setMargins(3, 3, 0, 0);
            cover_img.setScaleType(ScaleType.FIT_XY);
            cover_img.setLayoutParams(linearParams);
            cover_img.setId(i);
            final ImageView cover_img2 = new ImageView(getActivity());
            cover_img2.setLayoutParams(new LinearLayout.LayoutParams(imagestatusiconsize, imagestatusiconsize));
            Ion.with(cover_img).placeholder(R.drawable.ic_launcher).error(R.drawable.ic_launcher).load(AppConstants.DOWNLOAD_ENDPOINT + "/" + bookid.get(i) + "/media/" + coverimage.get(i));
            if (ISLOCAL) {
                cover_img2.setImageResource(R.drawable.downloadediconnew1);
            } else {
                if (isentitle.get(i)) {
                    cover_img2.setImageResource(R.drawable.purchasediconnew);
                }
            }
            lay_vertical.addView(cover_img);
            lay_vertical.addView(cover_img2);
            cover_img.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    Fragment fragment = new ReadersHomeFragment();
                    Bundle args = new Bundle();
                    args.putString("Category", "homereaders_gise");
                    args.putString("cat_name", publication_readers_gise.get(0).getCatagoryName());
                    args.putString("cat_id", publication_readers_gise.get(0).getCatId());
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getFragmentManager();
                    if (fragmentManager.getBackStackEntryCount() > 1) {
                        fragmentManager.popBackStack();
                    }
                    fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack("TAG").commit();
                }
            });
            laymain.addView(lay_vertical, lpwidth67);
        }
        lay_reders_home_gise.addView(sv, lpwidthmain);
    }

    /**
     * true creates and shows a new indeterminate dialog and keeps it in progress; false dismisses
     * whatever progress holds. Every loader calls true before its fetch and false first thing in
     * its callback, so each false follows a true; progress starts null, so a false with no earlier
     * true would throw.
     */
    private void showprogressbar(Boolean IS_SHOW) {
        if (IS_SHOW) {
            progress = ProgressDialog.show(getActivity(), "", "PLEASE WAIT...", true);
        } else {
            progress.dismiss();
        }
    }


    /**
     * Shows an alert titled Alert with the given message and a single OK button that cancels it;
     * setCancelable(false) keeps back and outside touches from closing it. Here it is called only
     * for the offline case.
     */
    private void ErrorMessage(String Message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setTitle("Alert");
        builder.setMessage(Message);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        AlertDialog alert = builder.create();
        alert.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alert.show();
    }

    /**
     * Shows the full-screen instruction overlay while the pref is "0". The check button flips
     * checkvalue, the close button saves "1" when it is set and "0" otherwise, and the back key
     * closes the dialog without saving, so the overlay keeps appearing until it is closed with the
     * box checked.
     */
    private void Instruction() {
        // The transparent window background means only the layout's own background shows
        // behind the content.
        final Dialog alertdialogbuilder2 = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        alertdialogbuilder2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertdialogbuilder2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertdialogbuilder2.setContentView(R.layout.instruction_home);
        LinearLayout instructionback = (LinearLayout) alertdialogbuilder2.findViewById(R.id.instructionback);
        Button btn_close = (Button) alertdialogbuilder2.findViewById(R.id.btn_close);
        Button btn_dontask = (Button) alertdialogbuilder2.findViewById(R.id.btn_dontask);
        final ImageButton check_box = (ImageButton) alertdialogbuilder2.findViewById(R.id.check_dontask);
        instructionback.setBackgroundResource(R.drawable.instruction_home);
        btn_dontask.setBackgroundColor(Color.TRANSPARENT);
        check_box.setBackgroundColor(Color.TRANSPARENT);
        // This second call replaces the transparent color set just before, so the checkbox
        // drawable is what shows.
        check_box.setBackgroundResource(R.drawable.checkbox);
        check_box.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // checkvalue 0 goes with the checkbox drawable and 1 with the uncheckbox drawable,
                // and each tap flips both together. The value lives on the fragment and is not
                // reset in onCreateView, so an overlay shown after a rebuild starts from the value
                // left by the last one.
                if (checkvalue == 0) {
                    checkvalue = 1;
                    check_box.setBackgroundResource(R.drawable.uncheckbox);
                } else {
                    checkvalue = 0;
                    check_box.setBackgroundResource(R.drawable.checkbox);
                }
            }

        });
        btn_close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only a close with checkvalue 1 stores "1", which is what stops onViewCreated
                // from opening this overlay again.
                if (checkvalue == 1) {
                    System.out.println("checked---");
                    new SharedPref(getActivity().getApplication()).setinstruction_home("1");
                } else {
                    new SharedPref(getActivity().getApplication()).setinstruction_home("0");
                }
                alertdialogbuilder2.cancel();
            }

        });

        alertdialogbuilder2.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for every key swallows all keys while the dialog is up, so back
                // is the only key that closes it.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    System.out.println("Onback pressed+++");
                    // Back cancels without touching the pref, so the overlay returns the next time
                    // the view is created.
                    alertdialogbuilder2.cancel();
                }
                return true;
            }
        });
        // setCancelable(false) stops outside touches and the default back handling from closing
        // the dialog; the key listener above supplies the back behaviour itself.
        alertdialogbuilder2.setCancelable(false);
        alertdialogbuilder2.show();
    }

}
