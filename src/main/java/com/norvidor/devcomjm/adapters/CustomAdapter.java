/*
 * Fills a ListView from two parallel arrays, a title and an icon resource for each row, reusing
 * recycled row views through a tag-held holder.
 */
package com.norvidor.devcomjm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvidor.devcomjm.R;

public class CustomAdapter extends BaseAdapter {
    private Context mContext;
    private int imge[];
    private String Title[];

    /**
     * title and img are indexed by the same position, so img must be at least as long as title.
     */
    public CustomAdapter(Context context, String[] title, int[] img) {
        mContext = context;
        Title = title;
        imge = img;
    }

    @Override
    public int getCount() {
        // The row count comes from the titles alone.
        return Title.length;
    }

    @Override
    public Object getItem(int i) {
        // No item object is exposed; callers work with the position, which getItemId also returns.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A view is inflated only when none is handed back for reuse; its looked-up views are
        // stored in the tag so reuse skips findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            LayoutInflater mInflater = LayoutInflater.from(mContext);
            convertView = mInflater.inflate(R.layout.row_settings, null, false);

            viewHolder.icon = convertView.findViewById(R.id.imgIcon);
            viewHolder.title = convertView.findViewById(R.id.txtTitle);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        viewHolder.title.setText(Title[position]);

        viewHolder.icon.setImageResource(imge[position]);

        return convertView;
    }


    private class ViewHolder {
        private ImageView icon;
        private TextView title;
    }
}
