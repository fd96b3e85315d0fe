/*
 * Renders Attendance objects as list rows. For each position, getView inflates the layout resource
 * passed to the constructor and copies the four getter values into the date, userCode, dayStart
 * and dayend TextViews. The list handed to the constructor is both given to the ArrayAdapter
 * superclass and read directly by position.
 */
package net.fenvomex.sainikkrepl.screen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.fenvomex.sainikkrepl.R;

public class AttendanceAdapter extends ArrayAdapter<Attendance> {

    private int mViewResourceId;
    private ArrayList<Attendance> indents;
    private LayoutInflater mInflater;

    public AttendanceAdapter(Context context, int textViewResourceId, ArrayList<Attendance> indents)
    {
        super(context, textViewResourceId, indents);
        this.indents = indents;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mViewResourceId = textViewResourceId;

    }
    @Override
    public View getView(int position, View contentView, ViewGroup parent)
    {
        View view =mInflater.inflate(mViewResourceId, null);
        Attendance  attendance = indents.get(position);
        // A null entry yields the inflated row with its texts left as the layout defines them.
        if (attendance != null)
        {
            TextView date = (TextView) view.findViewById(R.id.date);
            date.setText(attendance.getDate());
            TextView userCode = (TextView) view.findViewById(R.id.userCode);
            userCode.setText(attendance.getuserCode());
            TextView dayStart = (TextView) view.findViewById(R.id.dayStart);
            dayStart.setText(attendance.getDayStart());
            TextView dayend = (TextView) view.findViewById(R.id.dayend);
            dayend.setText(attendance.getDayEnd());
        }

        return view;
    }

}
