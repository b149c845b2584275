/*
 * Backs the app list with a mutable list of AppInfo. The owner swaps its contents with clear plus
 * addApps and then notifies the list itself. getView recycles rows through a ViewHolder and shows
 * the icon, label and formatted size of each row. It also wires each row's uninstall button, which
 * logs an analytics event tagged with the country and then opens the system uninstall screen for
 * that package.
 */
package com.auto.speed.clean.appmanager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.auto.speed.clean.R;
import com.auto.speed.clean.ads.internal.bean.LocationInfoBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppListAdapter
        extends BaseAdapter
{

	/**
	 * Holds references to the AppInfo objects passed to addApps, so a size set later on one of
	 * them shows on the next redraw.
	 */
	public List<AppInfo> apps;
	private Context context;
	
	LayoutInflater inflater = null;
	public AppListAdapter(Context context){
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		apps = new ArrayList<AppInfo>();
		apps.clear();
	}
    public void clear(){
    	apps.clear();
    }
    
    /**
     * Removes only the first matching entry; a null or empty name does nothing. The caller must
     * notify the list.
     */
    public void removeByPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        AppInfo tar = null;
        for (AppInfo info : apps) {
            if (TextUtils.equals(info.getPackageName(), packageName)) {
                tar = info;
                break;
            }
        }
        if (tar != null) {
            apps.remove(tar);
        }
    }
    
    /**
     * A null or empty list leaves the contents unchanged; nothing is notified here.
     */
    public void addApps(List<AppInfo> list){
    	if(list == null || list.size() == 0){
    		return;
    	}
    	apps.addAll(list);
    }
	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView==null){
			convertView = inflater.inflate(R.layout.listview_software,null);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView)convertView.findViewById(R.id.app_icon);
			viewHolder.name = (TextView)convertView.findViewById(R.id.app_name);
			viewHolder.size = (TextView)convertView.findViewById(R.id.app_size);
			viewHolder.uninstallButton=(TextView) convertView.findViewById(R.id.riple_uninstall);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final AppInfo appInfo = (AppInfo)this.getItem(position);
		
		if(appInfo!=null){
			viewHolder.icon.setImageDrawable(appInfo.getIcon());
			viewHolder.name.setText(appInfo.getLabel());
			if(appInfo.isEnabled()){
				viewHolder.size.setText(SizeFormatter.formatSize(appInfo.getTotalSize()));
			}else{
				viewHolder.size.setText(SizeFormatter.formatSize(appInfo.getTotalSize()));
			}
		}

		// Set on every call, so a recycled row's button always targets the app now at this
		// position.
		viewHolder.uninstallButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LocationInfoBean locationInfoBean = new LocationInfoBean(v.getContext());
				HashMap<String, String> map = new HashMap<String, String>();
		       	 map.put("country", locationInfoBean.getCountry());
		       	 MobclickAgent.onEvent(v.getContext(), "click_app_uninstall_count", map);
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setAction(Intent.ACTION_DELETE);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				// The "package:" URI names the app to uninstall, e.g. package:com.example.app; the
				// activity is started with the adapter's context.
				intent.setData(Uri.parse("package:" + appInfo.getPackageName()));
				context.startActivity(intent);				
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		ImageView icon;
		TextView name;
		TextView size;
		TextView uninstallButton;
	}
	
    
}
