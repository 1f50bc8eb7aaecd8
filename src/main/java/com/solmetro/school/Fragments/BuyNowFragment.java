/*
 * Runs the checkout screen for the cart held in AppConstants.MYCART. It totals prices in rupees or
 * dollars, chosen by AppConstants.USER_COUNTRY, and lets the user apply or remove a promo code
 * that lowers the amount due. The pay button saves an order under AppConstants.ORDERNUMBER, then
 * either starts PaymentActivity or, when nothing is owed, calls onActivityResult directly.
 * onActivityResult broadcasts PURCHASE_COMPLETE locally, and the OnPaymentCompleted receiver
 * chains order-status updates, optional promo marking and entitlement saving before showing
 * SuccessFragment or FailureFragment. The three amount fields are shared state kept in step by
 * onResume, the promo handlers and the per-row remove buttons.
 */
package com.solmetro.school.Fragments;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmetro.school.Helpers.AppConstants;
import com.solmetro.school.Helpers.dataEventListner;
import com.solmetro.school.MainActivity;
import com.solmetro.school.R;
import com.solmetro.school.dbHelper.Book;
import com.solmetro.school.entities.OrderRepo;
import com.solmetro.school.entities.PromoCode;
import com.solmetro.school.entities.PromoRepo;
import com.solmetro.school.entities.Publication;
import com.solmetro.school.entities.PublicationRepo;
import com.koushikdutta.ion.Ion;
import com.paypal.PaymentActivity;

import java.util.ArrayList;
import java.util.Date;

/**
 * onCreateView only wires the buttons; the cart rows and all three totals are built later in
 * onResume, so the amounts are not valid until the fragment has resumed.
 */
public class BuyNowFragment extends Fragment {
    // PayPal
    private static final String CONFIG_CLIENT_ID = "YOUR_PAYPAL_CLIENT_ID";
    private static final String TAG = "PAYPAL_PAYMENT";
    /**
     * Static, so one inflated view outlives any single fragment instance. onCreateView detaches
     * the old one before inflating a replacement, and every handler looks its widgets up through
     * this field.
     */
    private static View view;
    private Button btnpay,btnapplycode,btnremovecode;
    private Publication book;
    /**
     * TotleAmount is the sum of non-free prices in the current currency, and DiscountAmount is the
     * applied promo value. FinalAmount is TotleAmount minus DiscountAmount, clamped at 0; it is
     * the figure sent to the order and to the payment screen.
     */
    private double TotleAmount = 0,FinalAmount = 0,DiscountAmount = 0;
    private Book dbbooks;
    private static final int REQUEST_CODE_PAYMENT = 1;
    private static final int REQUEST_CODE_FUTURE_PAYMENT = 2;
    private static final int REQUEST_CODE_PROFILE_SHARING = 3;
    private TextView txtbookprice,txtdiscountprice,txtfinalprice;
    private ProgressDialog progress;
    private DownloadManager downloadManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view inflated by an earlier creation may still sit in a parent; it is removed first so
        // the static reference can be replaced without leaving a stale child behind.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        view = inflater.inflate(R.layout.fragment_buynow, container, false);
        txtbookprice = (TextView) view.findViewById(R.id.txt_bookprice);
        txtdiscountprice = (TextView) view.findViewById(R.id.txt_discount);
        txtfinalprice = (TextView) view.findViewById(R.id.txt_finalprice);
        ((MainActivity)getActivity()).setTitle("  Buy Now");
        dbbooks = new Book(getActivity());
        Button btnaddbook = (Button) view.findViewById(R.id.btn_addmore);
        btnaddbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new CatagoryFragment();
                FragmentManager fragmentManager = getFragmentManager();
                // Pops every back-stack entry down to and including the one named "TAG" before
                // showing the category list, so Back does not land on this checkout again.
                fragmentManager.popBackStack("TAG",FragmentManager.POP_BACK_STACK_INCLUSIVE);
                fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
            }
        });
        btnapplycode = (Button) view.findViewById(R.id.btn_applycode);
        btnremovecode = (Button) view.findViewById(R.id.btn_reomvecode);
        btnapplycode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final TextView txtpromo = (TextView) view.findViewById(R.id.txt_promo);
                final String txtcode = txtpromo.getText().toString();
                // An empty code only shows a message; the repository is not contacted.
                if(txtcode.equals("")){
                    final TextView txt_promocode_message = (TextView) view.findViewById(R.id.txt_promocode_message);
                    txt_promocode_message.setText("Please enter promocode");
                    txt_promocode_message.setTextColor(Color.RED);
                    txt_promocode_message.setVisibility(View.VISIBLE);
                }else {
                    PromoRepo repo =  new PromoRepo(getActivity());
                    showprogressbar(true);
                    // The lookup runs asynchronously with the dialog shown. The callback dismisses
                    // the dialog first, then gets a PromoCode, or null when no match exists; the
                    // exception argument is not consulted.
                    repo.beginPromoDetail(new dataEventListner() {
                        @Override
                        public void onDataEvent(Object eventArguments, Exception e) {
                            showprogressbar(false);
                            PromoCode code = (PromoCode) eventArguments;
                            if(code != null){
                                // A code already marked used is rejected and the totals stay as
                                // they were.
                                if(code.getIsused()){
                                    TextView txt_promocode_message = (TextView) view.findViewById(R.id.txt_promocode_message);
                                    txt_promocode_message.setText("This Promo Code is already used");
                                    txt_promocode_message.setTextColor(Color.RED);
                                    txt_promocode_message.setVisibility(View.VISIBLE);
                                }else{
                                    // The discount is picked by country, and intValue drops any
                                    // fraction, so a coupon value of 49.9 becomes a discount of
                                    // 49.
                                    if(AppConstants.USER_COUNTRY.equals("INDIA")) {
                                        DiscountAmount = code.getCoupondiscount().intValue();
                                    }else{
                                        DiscountAmount = code.getCoupondiscountusd().intValue();
                                    }
                                    // Example: total 300 with discount 100 gives 200 to pay. With
                                    // discount 500 it gives -200, which is clamped to 0, and the
                                    // pay button is relabelled "Get Now".
                                    FinalAmount = TotleAmount - DiscountAmount;
                                    if(FinalAmount <= 0){
                                        FinalAmount = 0;
                                        btnpay.setText("Get Now");
                                        if (AppConstants.USER_COUNTRY.equals("INDIA")) {
                                            txtbookprice.setText(getResources().getString(R.string.Rs) + String.valueOf(TotleAmount));
                                            txtdiscountprice.setText(getResources().getString(R.string.Rs) + String.valueOf(DiscountAmount));
                                            txtfinalprice.setText(getResources().getString(R.string.Rs) + String.valueOf(FinalAmount));
                                        }else{
                                            txtbookprice.setText("$" + String.valueOf(TotleAmount));
                                            txtdiscountprice.setText("$" + String.valueOf(DiscountAmount));
                                            txtfinalprice.setText("$" + String.valueOf(FinalAmount));
                                        }
                                        TextView txt_promocode_message = (TextView) view.findViewById(R.id.txt_promocode_message);
                                        txt_promocode_message.setText("Promo Code Applied Successfully.");
                                        txt_promocode_message.setTextColor(Color.RED);
                                        txt_promocode_message.setVisibility(View.VISIBLE);
                                        // The field and the apply button are locked and swapped
                                        // for the remove button, so a second code cannot stack on
                                        // the first. The remove handler restores this state.
                                        txtpromo.setEnabled(false);
                                        btnapplycode.setEnabled(false);
                                        btnapplycode.setVisibility(View.GONE);
                                        btnremovecode.setVisibility(View.VISIBLE);

                                    }else{
                                        if(FinalAmount <= 0){
                                            FinalAmount = 0;
                                        }
                                        if (AppConstants.USER_COUNTRY.equals("INDIA")) {
                                            txtbookprice.setText(getResources().getString(R.string.Rs) + String.valueOf(TotleAmount));
                                            txtdiscountprice.setText(getResources().getString(R.string.Rs) + String.valueOf(DiscountAmount));
                                            txtfinalprice.setText(getResources().getString(R.string.Rs) + String.valueOf(FinalAmount));
                                        }else{
                                            txtbookprice.setText("$" + String.valueOf(TotleAmount));
                                            txtdiscountprice.setText("$" + String.valueOf(DiscountAmount));
                                            txtfinalprice.setText("$" + String.valueOf(FinalAmount));
                                        }
                                        TextView txt_promocode_message = (TextView) view.findViewById(R.id.txt_promocode_message);
                                        txt_promocode_message.setText("Promo Code Applied Successfully.");
                                        txt_promocode_message.setTextColor(Color.RED);
                                        txt_promocode_message.setVisibility(View.VISIBLE);
                                        txtpromo.setEnabled(false);
                                        btnapplycode.setEnabled(false);
                                        btnapplycode.setVisibility(View.GONE);
                                        btnremovecode.setVisibility(View.VISIBLE);

                                    }
                                }
                            }else{
                                // Null from the lookup means the code does not exist.
                                TextView txt_promocode_message = (TextView) view.findViewById(R.id.txt_promocode_message);
                                txt_promocode_message.setText("This code is not valid");
                                txt_promocode_message.setTextColor(Color.RED);
                                txt_promocode_message.setVisibility(View.VISIBLE);
                            }
                        }
                    },txtcode);
                }
            }
        });
        // Removing the code clears the field and restores the apply button. It resets the discount
        // so the amount due is the full total again.
        btnremovecode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView txtpromo = (TextView) view.findViewById(R.id.txt_promo);
                txtpromo.setEnabled(true);
                txtpromo.setText("");
                btnapplycode.setEnabled(true);
                btnapplycode.setVisibility(View.VISIBLE);
                btnremovecode.setVisibility(View.GONE);
                DiscountAmount = 0.0;
                // Example: total 300 with discount 100 goes back to 300 to pay and 0 discount.
                FinalAmount = TotleAmount;
                if (FinalAmount <= 0) {
                    FinalAmount = 0;
                }
                System.out.println("FinalAmountFinalAmount-------" + FinalAmount);
                if (AppConstants.USER_COUNTRY.equals("INDIA")) {
                    txtbookprice.setText(getResources().getString(R.string.Rs) + String.valueOf(TotleAmount));
                    txtdiscountprice.setText(getResources().getString(R.string.Rs) + String.valueOf(DiscountAmount));
                    txtfinalprice.setText(getResources().getString(R.string.Rs) + String.valueOf(FinalAmount));
                } else {
                    txtbookprice.setText("$" + String.valueOf(TotleAmount));
                    txtdiscountprice.setText("$" + String.valueOf(DiscountAmount));
                    txtfinalprice.setText("$" + String.valueOf(FinalAmount));
                }

                // The message is hidden as well as cleared, so the screen returns to its state
                // before any code was tried.
                TextView txt_promocode_message = (TextView) view.findViewById(R.id.txt_promocode_message);
                txt_promocode_message.setText("");
                txt_promocode_message.setTextColor(Color.RED);
                txt_promocode_message.setVisibility(View.GONE);

            }
        });
        btnpay = (Button) view.findViewById(R.id.btn_payout);
        btnpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order number is generated once, from the current time in milliseconds.
                // Repeated presses reuse it until saveentitlement clears it after a successful
                // purchase.
                if (AppConstants.ORDERNUMBER.equals("")) {
                    AppConstants.ORDERNUMBER = String.valueOf(new Date().getTime());
                }
                // Collects the cart's ids as "12,15,". The call below trims the trailing comma,
                // and Math.max keeps an empty cart as "" instead of calling substring with -1.
                String books = "";
                for (Publication p : AppConstants.MYCART) {
                    books += p.getId() + ",";
                }
                showprogressbar(true);
                // Saves the order number, book ids and FinalAmount as text. Only when there is no
                // exception and the result equals "SUCCESS" does checkout continue; otherwise the
                // dialog is dismissed and nothing else happens.
                new OrderRepo(getActivity()).beginOrderSave(new dataEventListner() {
                    @Override
                    public void onDataEvent(Object eventArguments, Exception e) {
                        showprogressbar(false);
                        if (e == null && "SUCCESS".equals(eventArguments)) {
                            if (FinalAmount <= 0) { // nothing to pay: the order is complete
                                onActivityResult(REQUEST_CODE_PAYMENT, Activity.RESULT_OK, null);
                            } else {
                                // The amount goes as a double extra. REQUEST_CODE_PAYMENT routes
                                // the screen's answer back to onActivityResult.
                                startActivityForResult(new Intent(getActivity(), PaymentActivity.class)
                                        .putExtra(PaymentActivity.EXTRA_CLIENT_ID, CONFIG_CLIENT_ID)
                                        .putExtra(PaymentActivity.EXTRA_AMOUNT, FinalAmount), REQUEST_CODE_PAYMENT);
                            }
                        }
                    }
                }, AppConstants.ORDERNUMBER, books.substring(0, Math.max(books.length() - 1, 0)), String.valueOf(FinalAmount));
            }
        });
        // The flag in AppConstants stops the receiver being registered twice across re-creations
        // of this fragment; onDestroy clears it again.
        if(!AppConstants.IS_RECEIVER_REGISTER){
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(OnPaymentCompleted,new IntentFilter("PURCHASE_COMPLETE"));
            AppConstants.IS_RECEIVER_REGISTER = true;
        }
        return view;
    }

    @Override
    public void onResume(){
        // Totals are rebuilt from zero on every resume, and old rows are dropped first, so
        // returning after adding books shows the current cart without double counting.
        TotleAmount = 0.0;
        final LinearLayout parentLayout = (LinearLayout)view.findViewById(R.id.book_list_container);
        parentLayout.removeAllViewsInLayout();
        for(final Publication p:AppConstants.MYCART){
            final View rowView = LayoutInflater.from(getActivity()).inflate(R.layout.list_cartitem, null, false);
            ((TextView)rowView.findViewById(R.id.txt_bookname)).setText(p.getName());
            ((TextView)rowView.findViewById(R.id.txt_author)).setText(p.getAuthor());
            if(AppConstants.USER_COUNTRY.equals("INDIA")){
                // Only the exact string "0" shows the free label and adds nothing to the total.
                // Any other price is parsed as a double and added.
                if(p.getPrice().equals("0")){
                    ((TextView) rowView.findViewById(R.id.txt_price)).setText(getResources().getString(R.string.txt_price_free));
                }else{
                    ((TextView)rowView.findViewById(R.id.txt_price)).setText(getResources().getString(R.string.Rs) + p.getPrice());
                    TotleAmount += Double.parseDouble(p.getPrice());
                    // FinalAmount set inside the loop is provisional; it is recomputed with the
                    // discount after the loop.
                    FinalAmount = TotleAmount;
                }
            }else{
                if(p.getPriceInDollor().equals("0")) {
                    ((TextView)rowView.findViewById(R.id.txt_price)).setText(getResources().getString(R.string.txt_price_free));
                }else{
                    ((TextView)rowView.findViewById(R.id.txt_price)).setText("$ " + p.getPriceInDollor());
                    TotleAmount += Double.parseDouble(p.getPriceInDollor());
                    FinalAmount = TotleAmount;
                }
            }
            ImageView imageView = (ImageView)rowView.findViewById(R.id.img_publication);
            // Loads the cover from DOWNLOAD_ENDPOINT/<id>/media/<cover image>, using the launcher
            // icon while loading and on failure.
            Ion.with(imageView)
                    .placeholder(R.drawable.ic_launcher)
                    .error(R.drawable.ic_launcher).load(AppConstants.DOWNLOAD_ENDPOINT+"/"+p.getId()+"/media/"+p.getCoverimage());
            ((Button)rowView.findViewById(R.id.btn_remove)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // Removes the item from the cart and subtracts its price in the current
                        // currency; a free item parses to 0. Example: total 500, discount 100,
                        // removing a 200 item leaves total 300 and 200 to pay.
                        AppConstants.MYCART.remove(p);
                    double price =0;
                    if(AppConstants.USER_COUNTRY.equals("INDIA")) {
                        price = Double.valueOf(p.getPrice());
                    }else{
                        price = Double.valueOf(p.getPriceInDollor());
                    }
                        TotleAmount = TotleAmount - price;
                    FinalAmount = TotleAmount - DiscountAmount;
                    if(FinalAmount <= 0){
                        FinalAmount = 0;
                    }
                        if(AppConstants.USER_COUNTRY.equals("INDIA")) {
                            txtbookprice.setText(getResources().getString(R.string.Rs) + String.valueOf(TotleAmount));
                            txtdiscountprice.setText(getResources().getString(R.string.Rs) + String.valueOf(DiscountAmount));
                            txtfinalprice.setText(getResources().getString(R.string.Rs) + String.valueOf(FinalAmount));
                        }else{
                            txtbookprice.setText("$" + String.valueOf(TotleAmount));
                            txtdiscountprice.setText("$" + String.valueOf(DiscountAmount));
                            txtfinalprice.setText("$" + String.valueOf(FinalAmount));
                        }
                    parentLayout.removeView(rowView);
                    // Leaves the screen whenever the amount due reaches 0, not only when the cart
                    // empties. Example: total 300 with discount 100, removing the 300 item gives
                    // -100, clamped to 0, so the fragment pops.
                    if (FinalAmount == 0) {
                        FragmentManager fragmentManager = getFragmentManager();
                        fragmentManager.popBackStack();
                    }
                }
            });
            parentLayout.addView(rowView);
        }
        // The discount is applied once after summing. DiscountAmount is not reset here, so a code
        // applied earlier still counts after resuming.
        FinalAmount = TotleAmount - DiscountAmount;
        if(FinalAmount <= 0){
            FinalAmount = 0;
        }
        if(AppConstants.USER_COUNTRY.equals("INDIA")) {
            txtbookprice.setText(getResources().getString(R.string.Rs) + String.valueOf(TotleAmount));
            txtdiscountprice.setText(getResources().getString(R.string.Rs) + String.valueOf(DiscountAmount));
            txtfinalprice.setText(getResources().getString(R.string.Rs) + String.valueOf(FinalAmount));
        }else{
            txtbookprice.setText("$" + String.valueOf(TotleAmount));
            txtdiscountprice.setText("$" + String.valueOf(DiscountAmount));
            txtfinalprice.setText("$" + String.valueOf(FinalAmount));
        }
        super.onResume();
    }

    /** The payment's answer: PURCHASE_COMPLETE with STATUS "SUCCESS" only for a paid one. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The free path calls this directly with RESULT_OK. A cancelled or failed payment screen
        // produces "FAILURE", which the receiver handles by marking the order and showing the
        // failure screen.
        if (requestCode == REQUEST_CODE_PAYMENT) {
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("PURCHASE_COMPLETE")
                    .putExtra("STATUS", resultCode == Activity.RESULT_OK ? "SUCCESS" : "FAILURE"));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroy() {
        // Unregistering and clearing the shared flag lets the next instance register its own
        // receiver.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(OnPaymentCompleted);
        AppConstants.IS_RECEIVER_REGISTER = false;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Handles PURCHASE_COMPLETE. Success leads to the entitlement chain, with a promo marking step
     * first when a code is in the field; anything else marks the order and shows the failure
     * screen.
     */
    private BroadcastReceiver OnPaymentCompleted = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            // The dialog opened here is dismissed in saveentitlement's success callback on the
            // success path, and in the status callback on the failure path.
            showprogressbar(true);
            if(intent.getStringExtra("STATUS").equals("SUCCESS")){
                if(!AppConstants.ORDERNUMBER.equals("")) {
                    // The text still in the promo field decides whether a code was used. The
                    // remove button clears it, so a removed code does not go through
                    // changecodestatus.
                    final String txtcode = ((TextView) view.findViewById(R.id.txt_promo)).getText().toString();
                    if (txtcode == null || txtcode.equals("")) {
                        OrderRepo repo = new OrderRepo(getActivity());
                        // The success path passes status 2 to the order update; the failure path
                        // passes 3. The callback ignores the error argument and always goes on to
                        // save entitlements.
                        repo.beginUpdateChangeOrderStatus(new dataEventListner() {
                            @Override
                            public void onDataEvent(Object eventArguments, Exception e) {
                                String books = "";
                                for (Publication p : AppConstants.MYCART) {
                                    books += p.getId() + ",";
                                }
                                // lastIndexOf strips only the final comma, so "12,15," becomes
                                // "12,15", and an empty cart stays "".
                                int endIndex = books.lastIndexOf(",");
                                if (endIndex != -1) {
                                    books = books.substring(0, endIndex);
                                }
                                saveentitlement(books);
                            }
                        }, AppConstants.ORDERNUMBER, String.valueOf(2));
                    } else {
                        changecodestatus(txtcode);
                    }
                }
            }else{
                OrderRepo repo = new OrderRepo(getActivity());
                repo.beginUpdateChangeOrderStatus(new dataEventListner() {
                    @Override
                    public void onDataEvent(Object eventArguments, Exception e) {
                        showprogressbar(false);
                        // The failure screen is added to the back stack under "TAG", so the next
                        // "TAG" pop clears it along with the checkout entries.
                        Fragment newFragment = new FailureFragment();
                        FragmentManager fragmentManager = getFragmentManager();
                        fragmentManager.popBackStack("TAG",FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        fragmentManager.beginTransaction().replace(R.id.content_frame, newFragment).addToBackStack("TAG").commit();
                    }
                }, AppConstants.ORDERNUMBER, String.valueOf(3));
            }
        }
    };

    /**
     * Each true call creates a new dialog and overwrites progress, and false dismisses only the
     * latest one. progress starts null, so a dialog must be shown before it is hidden.
     */
    private void showprogressbar(Boolean IS_SHOW) {
        if (IS_SHOW) {
            progress = ProgressDialog.show(getActivity(), "", "PLEASE WAIT...", true);
        } else {
            if (progress.isShowing()) {
                progress.dismiss();
            }
        }
    }

    /**
     * Marks the promo code through beginStatusChange. Only when that reports no exception does it
     * record the code on the order and set order status 2, whose callback then saves entitlements.
     */
    private void changecodestatus(final String promocode){
        PromoRepo repo = new PromoRepo(getActivity());
        repo.beginStatusChange(new dataEventListner() {
            @Override
            public void onDataEvent(Object eventArguments, Exception e) {
                if(e == null){
                    // Fire-and-forget: the code is recorded on the order while the status update
                    // proceeds, and its outcome is not waited on.
                    updatecompuncode(promocode);
                    OrderRepo repo = new OrderRepo(getActivity());
                    repo.beginUpdateChangeOrderStatus(new dataEventListner() {
                        @Override
                        public void onDataEvent(Object eventArguments, Exception e) {
                            String books = "";
                            for (Publication p : AppConstants.MYCART) {
                                books += p.getId() + ",";
                            }
                            int endIndex = books.lastIndexOf(",");
                            if (endIndex != -1) {
                                books = books.substring(0, endIndex);
                            }
                            saveentitlement(books);
                        }
                    }, AppConstants.ORDERNUMBER, String.valueOf(2));
                }
            }
        },promocode);
    }

    /**
     * Sends a reference code and amount to beginSavePayout; the callback does nothing with the
     * result or any error.
     */
    private void savepayout(String refcode,String amount){
        PromoRepo repo = new PromoRepo(getActivity());
        repo.beginSavePayout(new dataEventListner() {
            @Override
            public void onDataEvent(Object eventArguments, Exception e) {

            }
        },refcode,amount);
    }

    /**
     * Sends the current order number and the code to beginUpdateCC; the result and any error are
     * ignored.
     */
    private void updatecompuncode(String refcode){
        OrderRepo repo = new OrderRepo(getActivity());
        repo.beginUpdateCC(new dataEventListner() {
            @Override
            public void onDataEvent(Object eventArguments, Exception e) {

            }
        },AppConstants.ORDERNUMBER,refcode);
    }

    /**
     * Grants the listed books in one call. On success it dismisses the dialog, empties the cart
     * and clears the order number so the next checkout gets a fresh one, then pops through "TAG"
     * and shows SuccessFragment. On error it only prints the stack trace.
     */
    private void saveentitlement(String books){
        PublicationRepo repo = new PublicationRepo(getActivity());
        repo.beginMultipleEntitlement(new dataEventListner() {
            @Override
            public void onDataEvent(Object eventArguments, Exception e) {
                if (e != null) {
                    e.printStackTrace();
                }else{
                    showprogressbar(false);
                    AppConstants.MYCART = new ArrayList<Publication>();
                    AppConstants.ORDERNUMBER = "";
                    Fragment newFragment = new SuccessFragment();
                    FragmentManager fragmentManager = getFragmentManager();
                    fragmentManager.popBackStack("TAG",FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    fragmentManager.beginTransaction().replace(R.id.content_frame, newFragment).commit();
                }
            }
        },books);
    }
}
