/*
 * Loads the signed-in user's profile from UserRepo into a form, then sends edits to name, mobile
 * and preferred language, or a new password, back through the same repo. onViewCreated wires the
 * buttons and calls loadprofile, but only when ConnectionDetector reports a connection. The
 * loadprofile callback fills the fields and sets returnlanguage, which spinnerbind needs to choose
 * the language list and the starting index. Picking a language in the spinner writes
 * selectlanguage, and the update button checks it before calling updateprofile. Each repo call
 * first opens the shared ProgressDialog, its callback dismisses it, and results are shown in modal
 * alerts built by ErrorMessage.
 */
package com.solmetro.school.Fragments;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solmetro.school.Helpers.ConnectionDetector;
import com.solmetro.school.Helpers.SharedPref;
import com.solmetro.school.Helpers.dataEventListner;
import com.solmetro.school.MainActivity;
import com.solmetro.school.R;
import com.solmetro.school.entities.User;
import com.solmetro.school.entities.UserRepo;

public class MyProfileFragment extends Fragment {
	private View view;
	private TextView txtfullname, txtemail;
	private TextView txtmobile, txtpassword, txtrepassword, txtcountryname, txtgetpassword;
	private ProgressDialog progress;
	ConnectionDetector cd;
	Spinner languagespinner;
	/**
	 * Index 0 is the prompt entry, and the update button compares against that exact text;
	 * language1 holds the same languages without the prompt, so a given position names a different
	 * language in each array.
	 */
	String[] language = { "Select Preferred language", "Hindi", "Arabic",
			"French", "Spanish", "Urdu", "Bengali", "Gujarati", "Kannada",
			"Malayalam", "Marathi", "Punjabi", "Tamil", "Telugu" };

	String[] language1 = { "Hindi", "Arabic", "French", "Spanish", "Urdu",
			"Bengali", "Gujarati", "Kannada", "Malayalam", "Marathi",
			"Punjabi", "Tamil", "Telugu" };
	/**
	 * selectlanguage stays null until the spinner reports a selection; returnlanguage is set only
	 * in the loadprofile callback, and is "" when the server sends no language.
	 */
	String selectlanguage,returnlanguage;
	/**
	 * This field is not reset between binds, so a search that finds no match keeps the earlier
	 * value (0 on the first bind).
	 */
	int languageindex;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// If an earlier view is still attached to a parent, it is detached; a new view is then
		// inflated anyway and replaces it in the field.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
		}
		view = inflater.inflate(R.layout.fragment_profile, container, false);
		txtfullname = (TextView) view.findViewById(R.id.fullname);
		txtemail = (TextView) view.findViewById(R.id.username);
		txtmobile = (TextView) view.findViewById(R.id.mobilenumber);
		txtpassword = (TextView) view.findViewById(R.id.password);
		txtrepassword = (TextView) view.findViewById(R.id.password2);
		languagespinner = (Spinner) view.findViewById(R.id.language);
		txtcountryname=(TextView) view.findViewById(R.id.countryname);
		txtgetpassword=(TextView) view.findViewById(R.id.userpassword);
		((MainActivity) getActivity()).setTitle("  My Profile");
		// onViewCreated reads cd, so this object must be created here, before that method runs.
		cd = new ConnectionDetector(getActivity());

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Button btnupdatedetail = (Button) view
				.findViewById(R.id.btnupdatedetail);
		btnupdatedetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The null check covers a profile that never loaded and a spinner that has not
				// reported yet; the string check covers the prompt entry of the prompted list.
				if (selectlanguage == null || selectlanguage.equals("Select Preferred language")) {
					ErrorMessage("Please select your preferred language.");
				} else {
					// The value of the R.id.username field is sent as the email, and the country
					// is sent as an empty string.
					updateprofile(txtemail.getText().toString(), txtfullname
							.getText().toString(), txtmobile.getText()
							.toString(), "", selectlanguage);
				}
			}
		});
		Button btnchangepassword = (Button) view
				.findViewById(R.id.btnchangepassword);
		btnchangepassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String pass = txtpassword.getText().toString();
				final String pass2 = txtrepassword.getText().toString();
				// The checks run in order and only the first failure is reported: "abc" with an
				// empty second field gives the length message, not the re-enter message.
				if (pass.equals("")) {
					ErrorMessage("Enter password");
				} else if (pass.length() < 6) {
					ErrorMessage("Password must be more than six characters");
				} else if (pass2.equals("")) {
					ErrorMessage("Reenter password");
				} else if (!pass.equals(pass2)) {
					ErrorMessage("Both password does not match");
				} else {
					chnagepassword(pass);
				}
			}
		});
		
		Button txtnotcontry = (Button) view.findViewById(R.id.btn_notcountry);
		txtnotcontry.setOnClickListener(new View.OnClickListener() {	
			
			@Override
			public void onClick(View v) {
			  NotMyCountry();				
			}
		});
		
		// Pressing Go on the keyboard in the second password field hides the keyboard and then
		// runs the same checks as the change-password button.
		txtrepassword
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {

						if (actionId == EditorInfo.IME_ACTION_GO) {

							final InputMethodManager imm = (InputMethodManager) getActivity()
									.getSystemService(getActivity().INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(getActivity()
									.getCurrentFocus().getWindowToken(), 0);
							final String pass = txtpassword.getText()
									.toString();
							final String pass2 = txtrepassword.getText()
									.toString();
							if (pass.equals("")) {
								ErrorMessage("Enter password");
							} else if (pass.length() < 6) {
								ErrorMessage("Password must be more than six characters");
							} else if (pass2.equals("")) {
								ErrorMessage("Reenter password");
							} else if (!pass.equals(pass2)) {
								ErrorMessage("Passwords do not match.");
							} else {
								chnagepassword(pass);
							}

						}

						// Returning false leaves the action unconsumed, so the default editor
						// handling still runs.
						return false;
					}
				});
		// There is no retry. Offline, the fields stay empty, the spinner is never bound and
		// selectlanguage stays null, so the update button shows only the language prompt.
		if (cd.ISCONNECTED) {
			loadprofile();
		} else {
			Toast.makeText(
					getActivity(),
					"Please make sure that you are connected to internet.",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Binds the spinner to language when returnlanguage is empty, and to language1 otherwise. For
	 * example, "French" matches index 2 of language1. An empty value matches no entry, so
	 * languageindex keeps its earlier value, which is 0 on a first bind, and the prompt is
	 * selected.
	 */
	private void spinnerbind() {
		ArrayAdapter<String> languageadapter;
		if (returnlanguage.length() == 0) {
			languageadapter = new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_spinner_item, language);
			languageadapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			languagespinner.setAdapter(languageadapter);
			for (int i = 0; i < language.length; i++) {
				if (language[i].equals(returnlanguage)) {
					languageindex = i;
					break;
				}

			}
		} else {
			languageadapter = new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_spinner_item, language1);
			languageadapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			languagespinner.setAdapter(languageadapter);
			for (int i = 0; i < language1.length; i++) {
				if (language1[i].equals(returnlanguage)) {
					languageindex = i;
					break;
				}
			}
		}
		// The listener attached below is the only thing that sets selectlanguage; until it fires,
		// the update button treats the language as unselected.
		languagespinner.setSelection(languageindex);
		languagespinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> adapterView,
							View view, int i, long l) {
						// The array read here must be the one the adapter was built from: for i =
						// 2 that is "Arabic" in language but "French" in language1.
						if (returnlanguage.length() == 0) {

							selectlanguage = language[i];
						} else {
							selectlanguage = language1[i];
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> adapterView) {
					}
				});
	}

	/**
	 * Shows the progress dialog and requests the profile; the callback fills the fields, stores
	 * the language and then binds the spinner.
	 */
	private void loadprofile() {
		showprogressbar(true);
		UserRepo repo = new UserRepo(getActivity());
		repo.beginProfileLoding(new dataEventListner() {
			@Override
			public void onDataEvent(Object eventArguments, Exception e) {
				// The screen was left before the answer came: there is nothing to show it on.
				if (!isAdded()) {
					return;
				}
				// The dialog opened in loadprofile is dismissed before any branch runs, so
				// success, empty data and errors all close it.
				showprogressbar(false);
				if (e == null) {
					User u = (User) eventArguments;
					if (u != null) {
						txtemail.setText(u.getUsername());
						txtfullname.setText(u.getUserfullname());
						txtcountryname.setText(u.getCountry());	
						// the placeholder number is left out of the field
						if (u.getMobilenumber() != null
								&& !u.getMobilenumber().equals("1234567890")) {
							txtmobile.setText(u.getMobilenumber());
						}
						// A server language is also written to SharedPref. When there is none, ""
						// makes spinnerbind use the prompted list, and nothing is stored.
						if (u.getLanguage() != null) {
							returnlanguage = u.getLanguage();
							new SharedPref(getActivity().getApplication())
									.setlanguage(returnlanguage);
						} else {
							returnlanguage = "";
							System.out
									.println("returnlanguage---------"
											+ returnlanguage + "a");
						}

						// spinnerbind is called last because it reads returnlanguage, which the
						// lines above have just set.
						spinnerbind();

					} else {
						Toast.makeText(getActivity(),
								"Unable to load data,please try again",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getActivity(),
							"Error in profile update process,please try again.",
							Toast.LENGTH_LONG).show();
				}
			}
		});

	}
	
	/**
	 * The country field has no edit path here; this only opens a non-cancelable info dialog that
	 * closes with OK.
	 */
	private void NotMyCountry() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setTitle("Info");
        builder.setMessage("Please email your Name, Email ID, Mobile Number and Country Name at support@mail.example.");
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        AlertDialog alert = builder.create();
        alert.setButton("OK", new DialogInterface.OnClickListener() { 
            public void onClick(DialogInterface dialog, int which) { 
                dialog.cancel();                
            } });
        alert.show();	
    }

	/**
	 * Sends the edited fields as a User through UserRepo. The country parameter is "" from the
	 * only caller in this class.
	 */
	private void updateprofile(String email, String fullname, String mobile,
			String country, String langu) {
		showprogressbar(true);
		UserRepo repo = new UserRepo(getActivity());
		User u = new User(email, "", fullname, mobile, country, langu);
		repo.beginProfileUpdation(new dataEventListner() {
			@Override
			public void onDataEvent(Object eventArguments, Exception e) {
				// The screen was left before the answer came: there is nothing to show it on.
				if (!isAdded()) {
					return;
				}
				showprogressbar(false);
				if (e == null) {
					Boolean updated = (Boolean) eventArguments;
					// The callback's argument is read as a Boolean. Only on true is selectlanguage
					// saved to SharedPref, so the stored language changes only after the server
					// confirms.
					if (updated) {
						new SharedPref(getActivity().getApplication())
								.setlanguage(selectlanguage);

						ErrorMessage("Profile updated successfully");
					} else {
						ErrorMessage("Error in profile update process,please try again.");
					}
				} else {
					ErrorMessage("Error in profile update process,please try again.");
				}
			}
		}, u);
	}

	private void chnagepassword(final String password) {
		showprogressbar(true);
		UserRepo repo = new UserRepo(getActivity());
		repo.beginPasswordChange(new dataEventListner() {
			@Override
			public void onDataEvent(Object eventArguments, Exception e) {
				// The screen was left before the answer came: there is nothing to show it on.
				if (!isAdded()) {
					return;
				}
				showprogressbar(false);
				// Both password fields are cleared whatever the result, so a failed change must be
				// typed in again.
				txtpassword.setText("");
				txtrepassword.setText("");
				if (e == null) {
					ErrorMessage("Password changed successfully");
				} else {
					ErrorMessage("Error in password change process,please try again.");
				}
			}
		}, password);
	}

	/**
	 * Every true call replaces the shared progress field, and a false call dismisses only the
	 * latest dialog, so show and dismiss calls must come in pairs.
	 */
	private void showprogressbar(Boolean IS_SHOW) {
		if (IS_SHOW == true) {
			progress = ProgressDialog.show(getActivity(), "", "PLEASE WAIT...",
					true);
		} else {
			progress.dismiss();
		}
	}

	/**
	 * Used for both success and error messages. The dialog cannot be cancelled by back or outside
	 * taps; only OK closes it.
	 */
	private void ErrorMessage(String Message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCancelable(false);
		builder.setTitle("Alert");
		builder.setMessage(Message);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		AlertDialog alert = builder.create();
		alert.setButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alert.show();
	}
}
