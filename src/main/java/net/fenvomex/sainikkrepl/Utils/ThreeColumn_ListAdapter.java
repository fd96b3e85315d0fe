/*
 * List adapter that builds one row per User, putting brand name, molecule name and category into
 * three text views and the user's bitmap into an image view, all found by id inside the given row
 * layout.
 */
package net.fenvomex.sainikkrepl.Utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.fenvomex.sainikkrepl.R;

public class ThreeColumn_ListAdapter extends ArrayAdapter<User> {

    private ArrayList<User> users;

    private int mViewResourceId;

    private LayoutInflater mInflater;

    /**
     * textViewResourceId is used as the whole row layout to inflate, and the same list is also
     * passed to ArrayAdapter, which sizes the list from it.
     */
    public ThreeColumn_ListAdapter(Context context, int textViewResourceId, ArrayList<User> users) {
        super(context, textViewResourceId, users);

        this.users = users;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mViewResourceId = textViewResourceId;
    }

    public View getView(int position, View convertView, ViewGroup parents) {
        // A fresh row is inflated on every call, replacing any recycled convertView, and with a
        // null parent the layout root's own layout params are not applied.
        convertView = mInflater.inflate(mViewResourceId, null);

        User user = users.get(position);

        // A null entry still returns the freshly inflated row, just left unfilled.
        if (user != null) {

            // three values display in textview
            TextView brandname = (TextView) convertView.findViewById(R.id.brandname);
            TextView moleculename = (TextView) convertView.findViewById(R.id.moleculename);
            TextView category = (TextView) convertView.findViewById(R.id.category);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.imagenewlaunch);

            // Each text view is filled only when the layout contains it, so a layout without one
            // of these columns still works.
            if (brandname != null) {
                brandname.setText(user.getBrandname());
            }
            if (moleculename != null) {
                moleculename.setText(user.getMoleculename());
            }
            if (category != null) {
                category.setText(user.getCategory());
            }
            imageView.setImageBitmap(user.getImage());
        }

        return convertView;
    }
}
