/*
 * List adapter that shows each rank string in three text columns, split on slashes as
 * rank/name/score; for example "3/abc/1200" shows "3", "abc" and "1200".
 */
package com.galvinor.game.secretguard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class RankAdapter extends ArrayAdapter {

	final RankScreen screen;
	private TextView rankView;
	private TextView nameView;
	private TextView scoreView;
	private LayoutInflater inflater;
	
	public RankAdapter(RankScreen rankscreen, Context context, String[] rankdata){
		super(context, 0, rankdata);
		screen = rankscreen;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public View getView(int position, View convertView, ViewGroup parent){
    	// A row layout is inflated only when no recycled view is passed in; a reused view keeps
    	// its layout and only its three texts are replaced.
    	if(convertView == null)
            convertView = inflater.inflate(R.layout.rankitems, null);
    	String item = (String)getItem(position);
    	rankView = (TextView)convertView.findViewById(R.id.textViewRank);
    	nameView = (TextView)convertView.findViewById(R.id.textViewName);
    	scoreView = (TextView)convertView.findViewById(R.id.textViewScore);
    	// An item with fewer than two slashes gives too few columns, and col[1] or col[2] then
    	// throws ArrayIndexOutOfBoundsException.
    	String col[] = item.split("/");
    	rankView.setText(col[0]);
    	nameView.setText(col[1]);
    	scoreView.setText(col[2]);
        return convertView;
	}

}
