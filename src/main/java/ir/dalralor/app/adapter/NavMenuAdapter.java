/*
 * Adapter for the navigation menu. Each NavMenuBean row shows a title and an icon, and the bean's
 * selected flag decides the title colour and whether the indicator is visible. The adapter reads
 * the list it was given directly, so changes made through getItems appear when rows are next
 * drawn. Row views are recycled through a holder stored in each view's tag.
 */
package ir.dalralor.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ir.dalralor.app.R;
import ir.dalralor.app.model.NavMenuBean;

import java.util.ArrayList;

public class NavMenuAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<NavMenuBean> items;
    private NavMenuViewHolder holder;

    public NavMenuAdapter(Activity activity, ArrayList<NavMenuBean> items) {
        super();
        this.activity = activity;
        this.items = items;
    }

    /**
     * Returns the adapter's own list, not a copy, so edits to it change what the adapter shows.
     */
    public ArrayList<NavMenuBean> getItems() {
        return this.items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only a fresh view is inflated and has its child views looked up; a recycled one yields
        // its holder from the tag.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater)
                    this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.row_nav, parent, false);
            this.holder = new NavMenuViewHolder();
            this.holder.title = (TextView) convertView.findViewById(R.id.title);
            this.holder.logo = (ImageView) convertView.findViewById(R.id.logo);
            this.holder.indicator = (ImageView) convertView.findViewById(R.id.indicator);
            convertView.setTag(this.holder);
        } else {
            this.holder = (NavMenuViewHolder) convertView.getTag();
        }

        NavMenuBean bean = this.items.get(position);
        this.holder.title.setText(bean.getTitle());
        // getLogo_id must return a drawable resource id, because it is passed straight to
        // setImageResource.
        this.holder.logo.setImageResource(bean.getLogo_id());
        // Both branches set the colour and the visibility because a recycled row may still carry
        // the look of another item. INVISIBLE, rather than GONE, keeps the indicator's space in
        // the layout.
        if (bean.isSelected()){
            this.holder.title.setTextColor(activity.getResources().getColor(R.color.color1));
            this.holder.indicator.setVisibility(View.VISIBLE);
        }else{
            this.holder.title.setTextColor(activity.getResources().getColor(android.R.color.black));
            this.holder.indicator.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private static class NavMenuViewHolder {
        private TextView title;
        private ImageView logo;
        private ImageView indicator;
    }
}
