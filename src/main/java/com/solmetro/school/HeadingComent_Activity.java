package com.solmetro.school;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solmetro.school.Helpers.AppConstants;
import com.solmetro.school.Helpers.dataEventListner;
import com.solmetro.school.entities.TopicMessage;
import com.solmetro.school.entities.UserRepo;

import java.util.ArrayList;

/**
 * One topic's additional resources: the messages posted on it, each maybe with an image.
 * Camera and File add one through Activity_AddCaption; tapping a message with an image shows it.
 */
public class HeadingComent_Activity extends Activity {

	String bookid = "", sectionid = "", topicid = "", topicname = "";
	ListView list_message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_messages);
		getActionBar().hide();
		bookid = getIntent().getStringExtra("Bookid");
		sectionid = getIntent().getStringExtra("Sectionid");
		topicid = getIntent().getStringExtra("Topicid");
		topicname = getIntent().getStringExtra("TopicName");
		((TextView) findViewById(R.id.topicname)).setText(topicname);
		list_message = (ListView) findViewById(R.id.list_message);
		list_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String imagepath = AppConstants.topicmessage_List.get(position).getImagepath();
				if (imagepath != null && imagepath.length() > 0) {
					startActivity(new Intent(HeadingComent_Activity.this, Activity_ShowImages.class).putExtra("imagepath", imagepath));
				}
			}
		});
		findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addResource("1");
			}
		});
		findViewById(R.id.btn_file).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addResource("3");
			}
		});
		get_message();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (AppConstants.returnpage == 1) { // left for the topic list beneath, which reloads its counts too
			get_message();
		}
	}

	private void addResource(String selectionoption) {
		Intent intent = new Intent(this, Activity_AddCaption.class);
		intent.putExtra("Bookid", bookid);
		intent.putExtra("Sectionid", sectionid);
		intent.putExtra("Topicid", topicid);
		intent.putExtra("TopicName", topicname);
		intent.putExtra("selectionoption", selectionoption);
		startActivity(intent);
	}

	private void get_message() {
		new UserRepo(getApplicationContext()).beginget_TopicMessage(new dataEventListner() {
			@Override
			public void onDataEvent(Object eventArguments, Exception e) {
				if (e != null || eventArguments == null) {
					return;
				}
				AppConstants.topicmessage_List = (ArrayList<TopicMessage>) eventArguments;
				ArrayList<String> rows = new ArrayList<>();
				for (TopicMessage m : AppConstants.topicmessage_List) {
					rows.add(m.getUdUserfullname() + ": " + m.getComment());
				}
				list_message.setAdapter(new ArrayAdapter<>(HeadingComent_Activity.this, android.R.layout.simple_list_item_1, rows));
			}
		}, bookid, sectionid, topicid);
	}
}
