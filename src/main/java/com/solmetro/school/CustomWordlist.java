package com.solmetro.school;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Pairs each word with the colour string at the same position, so wordstatus must be at least as
 * long as word.
 */
public class CustomWordlist extends ArrayAdapter<String> {	private final Activity context;	private final String[] word,wordstatus;	View rowView;
	public CustomWordlist(Activity context, String[] web1, String[] web2) {
		super(context, R.layout.wordlist_row, web1);
		this.context = context;word = web1;wordstatus = web2;}
@Override
public View getView(int position, View view, ViewGroup parent) {	
	rowView = context.getLayoutInflater().inflate(R.layout.wordlist_row, null, true);
	ImageView imageView = (ImageView) rowView.findViewById(R.id.wordstatus);
	TextView extratxt = (TextView) rowView.findViewById(R.id.wordtext);	
	// Color.parseColor accepts forms like "#FF0000" and throws IllegalArgumentException on
	// anything else.
	imageView.setBackgroundColor(Color.parseColor(wordstatus[position]));
	extratxt.setText(word[position]);
	return rowView;}
}
