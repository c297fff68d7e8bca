/*
 * Fills the ListView of one extra category inside CatExtraAdapter, one row per sub-extra with its
 * name, extra price and a radio button. The radio state is only read from each Subextra's selected
 * flag, so CatExtraAdapter changes that flag and then calls notifyDataSetChanged here to redraw.
 */
package com.norvidor.devcomjm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norvidor.devcomjm.R;
import com.norvidor.devcomjm.data.models.Subextra;

import java.util.List;

import static com.norvidor.devcomjm.utils.AppConstants.ft;

public class OpExtraAdapter extends BaseAdapter {
    private Context mContext;
    private List<Subextra> subCatExtraList;

    /**
     * Uses the list it is given directly, so flag changes made by the caller show on the next
     * redraw.
     */
    public OpExtraAdapter(Context mContext, List<Subextra> subCatExtraList) {
        this.mContext = mContext;
        this.subCatExtraList = subCatExtraList;
    }

    @Override
    public int getCount() {
        return subCatExtraList.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; the position serves as the id.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View listElement, ViewGroup parent) {
        ViewHolder viewHolder;
        Subextra subCatExtra = subCatExtraList.get(position);

        // Reuses a handed-back row through the holder stored in its tag, otherwise inflates a new
        // one.
        if (listElement == null) {
            viewHolder = new ViewHolder();

            LayoutInflater mInflater = LayoutInflater.from(mContext);
            listElement = mInflater.inflate(R.layout.row_req_extra, null, false);

            viewHolder.radioButton = listElement.findViewById(R.id.req_radio_button);
            viewHolder.title = listElement.findViewById(R.id.req_radio_text);
            viewHolder.price = listElement.findViewById(R.id.req_radio_price);

            listElement.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) listElement.getTag();

        }
        viewHolder.title.setText(subCatExtra.getName());
        // Only a positive price is shown, e.g. 1.5 becomes "+" then ft.format(1.5) then " DT";
        // otherwise the text is left unchanged.
        if (subCatExtra.getPrice() > 0) {
            viewHolder.price.setText("+".concat(ft.format(subCatExtra.getPrice())).concat(" DT"));
        }
        // Set in both branches so a reused row never keeps the checked state of its previous
        // sub-extra.
        if (subCatExtra.isSelected()) {
            viewHolder.radioButton.setChecked(true);
        } else {
            viewHolder.radioButton.setChecked(false);
        }

        return listElement;
    }


    private class ViewHolder {
        private TextView price, title;
        private RadioButton radioButton;
    }
}
