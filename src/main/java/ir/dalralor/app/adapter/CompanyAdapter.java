/*
 * List adapter for CompanyWrapBean rows that shows each company's title, website, background and
 * logo. The background follows the type passed at construction. When that type is null, each row
 * derives its own type from the company's service category, so one list can mix types. Views are
 * recycled through a holder kept in each row's tag.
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
import ir.dalralor.app.model.CompanyBean;
import ir.dalralor.app.model.CompanyType;
import ir.dalralor.app.model.CompanyWrapBean;
import ir.dalralor.app.network.AppUtils;

import java.util.ArrayList;

public class CompanyAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<CompanyWrapBean> companies;
	private CompanyType type;
	private CompanyViewHolder holder;

	public CompanyAdapter(Activity activity, ArrayList<CompanyWrapBean> companies, CompanyType type) {
		super();
		this.activity = activity;
		this.companies = companies;
		this.type = type;
	}

	@Override
	public int getCount() {
		return companies.size();
	}

	@Override
	public Object getItem(int position) {
		return companies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.row_company, parent, false);
			holder = new CompanyViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.url = (TextView) convertView.findViewById(R.id.url);
			holder.logo = (ImageView) convertView.findViewById(R.id.logo);
			holder.background = (ImageView) convertView.findViewById(R.id.background);
			convertView.setTag(holder);
		} else {
			holder = (CompanyViewHolder) convertView.getTag();
		}

		// Each wrapper is unwrapped to its CompanyBean, and all of the row's fields come from that
		// bean.
		CompanyBean company = companies.get(position).company;
		holder.title.setText(company.title);
		holder.url.setText(company.website);
		// A local variable lets a null field be resolved per row without changing the adapter's
		// shared type.
		final CompanyType type;
		if (this.type != null)
			type = this.type;
		else {
			// derive the type from the company's service category
			switch (Integer.parseInt(company.cat_service_id)) {
				case 11:
					type = CompanyType.IAAS;
					break;
				case 12:
					type = CompanyType.PAAS;
					break;
				case 13:
					type = CompanyType.SOLUTION;
					break;
				default:
					type = CompanyType.SAAS;
					break;
			}
		}
		// The background is set on every bind because a recycled view still holds the previous
		// row's image.
		switch (type) {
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

		// A failed load falls back to the launcher icon. An exception thrown here, for example
		// from a missing image object, is logged and the row is still returned.
		try {
			Picasso
					.get()
					.load(company.image.src)
					.placeholder(R.mipmap.ic_launcher)
					.error(R.mipmap.ic_launcher)
					.into(holder.logo);
		} catch (Exception ex) {
			AppUtils.logException(ex);
		}

		return convertView;
	}

	private static class CompanyViewHolder {
		private TextView title;
		private TextView url;
		private ImageView background;
		private ImageView logo;
	}
}
