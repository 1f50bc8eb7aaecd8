/*
 * Builds list rows that each show a word beside a small image. The image's background colour is
 * parsed from the matching entry of a second array, and both arrays are indexed by row position.
 */
package com.solmetro.school;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomWordlist extends ArrayAdapter<String> {	private final Activity context;	private final String[] word,wordstatus;	View rowView;
	public CustomWordlist(Activity context, String[] words, String[] wordstatuses) {
		super(context, R.layout.wordlist_row, words);
		this.context = context;word = words;wordstatus = wordstatuses;}
@Override
public View getView(int position, View view, ViewGroup parent) {	
	rowView = context.getLayoutInflater().inflate(R.layout.wordlist_row, null, true);
	ImageView imageView = (ImageView) rowView.findViewById(R.id.wordstatus);
	TextView wordtext = (TextView) rowView.findViewById(R.id.wordtext);	
	// Color.parseColor takes strings such as "#FF0000" and throws IllegalArgumentException on any
	// it cannot parse. wordstatuses must be at least as long as words.
	imageView.setBackgroundColor(Color.parseColor(wordstatus[position]));
	wordtext.setText(word[position]);
	return rowView;}
}
