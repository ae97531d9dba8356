/*
 * List adapter that draws one row per CategoryBean. The title comes from the term name, the
 * background is picked by the company type fixed at construction, and the logo is fetched by
 * Picasso from the term's image URL. Rows reuse recycled views through a holder stored in each
 * view's tag, so inflation and findViewById happen only for new views.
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

import com.squareup.picasso.Picasso;

import ir.dalralor.app.R;
import ir.dalralor.app.model.CategoryBean;
import ir.dalralor.app.model.CompanyType;
import ir.dalralor.app.network.AppUtils;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<CategoryBean> categories;
	/**
	 * Holds only the holder for the row currently being bound; each getView call overwrites it.
	 */
	private CategoryViewHolder holder;
	private CompanyType type;

	public CategoryAdapter(Activity activity, ArrayList<CategoryBean> categories, CompanyType type) {
		super();
		this.activity = activity;
		this.categories = categories;
		this.type = type;
	}

	@Override
	public int getCount() {
		return this.categories.size();
	}

	@Override
	public Object getItem(int position) {
		return this.categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so an item's id changes when the list order
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled view already carries its holder in its tag; only a fresh view is inflated and
		// wired up.
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater)
					this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.row_subcat, parent, false);
			this.holder = new CategoryViewHolder();
			this.holder.title = (TextView) convertView.findViewById(R.id.title);
			this.holder.logo = (ImageView) convertView.findViewById(R.id.logo);
			this.holder.background=(ImageView)convertView.findViewById(R.id.background);
			convertView.setTag(this.holder);
		} else {
			this.holder = (CategoryViewHolder) convertView.getTag();
		}

		CategoryBean bean = this.categories.get(position);
		this.holder.title.setText(bean.term.name);
		// The background is set on every bind because a recycled view still shows the previous
		// row's image.
		switch (type){
			case IAAS:
				holder.background.setImageResource(R.drawable.list_zirsakhthayeabri);
				break;
			case PAAS:
				holder.background.setImageResource(R.drawable.list_sakohayeabri);
				break;
			case SAAS:
				holder.background.setImageResource(R.drawable.list_narmafzarhayeabri);
				break;
			case SOLUTION:
				holder.background.setImageResource(R.drawable.list_mahsoolatrahkarha);
				break;
		}


		// The launcher icon shows while the image loads and also when the load fails. An exception
		// here, including one from a null term image, is logged and the row is still returned.
		try {
			Picasso
					.get()
					.load(bean.term.image.src)
					.placeholder(R.mipmap.ic_launcher)
					.error(R.mipmap.ic_launcher)
					.into(this.holder.logo);
		} catch (Exception ex) {
			AppUtils.logException(ex);
		}

		return convertView;
	}

	private static class CategoryViewHolder {
		private TextView title;
		private ImageView background;
		private ImageView logo;
	}
}
