/*
 * Builds list rows for FarmerRegister entries: each row is inflated from the layout passed at
 * construction, and its four text views get the entry's farmer name, village, mobile number and
 * district.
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

class FarmerRegisterAdapter extends ArrayAdapter<FarmerRegister> {

    private ArrayList<FarmerRegister> indents;

    private LayoutInflater mInflater;
    private int mViewResourceId;

    public FarmerRegisterAdapter(Context context, int textViewResourceId, ArrayList<FarmerRegister> indents) {
        super(context, textViewResourceId, indents);
        this.indents = indents;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mViewResourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {


        // A new row is inflated on every call from mViewResourceId. The list kept in indents is
        // the same one handed to ArrayAdapter, so position indexes the same entries the adapter
        // counts.
        View view = mInflater.inflate(mViewResourceId, null);
        FarmerRegister fb = indents.get(position);
        // A null entry yields the inflated row with the layout's own text left unchanged.
        if (fb != null) {

            TextView date = (TextView) view.findViewById(R.id.farmerName);
            date.setText(fb.getFarmerName());
            TextView userCode = (TextView) view.findViewById(R.id.village);
            userCode.setText(fb.getVillage());
            TextView dayStart = (TextView) view.findViewById(R.id.MobileNo);
            dayStart.setText(fb.getMobileNo());
            TextView dayend= (TextView) view.findViewById(R.id.distict);
            dayend.setText(fb.getDistrict());



        }
        return view;
    }}
