package com.lanvedex.androidapp;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.NetworkImageView;
import com.lanvedex.androidapp.model.DatabaseHandler;
import com.lanvedex.base.utils.ImageHelper;

import java.util.ArrayList;

/**
 * Adapter for the message list; each row shows a cover image, title, short text, age since sent
 * and a read or unread marker.
 */
public class MessagesAdapter extends BaseAdapter
{
	private Activity activity;
	
	private Context context;
	
	private LayoutInflater inflater = null;

	private ArrayList<Message> listData;

	private int message_list_item = R.layout.message_list_item;

	private int truncateTitles = 0;

	private ListView listView = null;
	
	private int scrollPosition = 0;
	
	public MessagesAdapter(Activity a, ArrayList<Message> messages, Context c)
	{
		if(a!=null)
		{
			activity = a;
			listData = messages;
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// listView is still null at this point in a new instance, so this block never runs and
			// scrollPosition always ends at 0.
			if(listView != null && scrollPosition > 0)
			{
				listView.setSelection(scrollPosition);
				
			}
			scrollPosition = 0;
		}
	}

	public MessagesAdapter(Activity a, ArrayList<Message> messages, ListView view, Context c)
	{
		if(a!=null)
		{
			activity = a;
			listData = messages;
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// listView is only assigned below, so this check is always false in the constructor.
			if(listView != null && scrollPosition > 0)
			{
				view.setSelection(scrollPosition);
				
			}
			scrollPosition = 0;
			listView = view;
		}
	}
	

	public int getCount()
	{
		return listData.size();
	}

	public void setBookListItem(int id)
	{
		message_list_item = id;
	}

	public Object getItem(int position)
	{
		return listData.get(position);
	}

	/**
	 * Row ids come from Message.getId(); hasStableIds returning true relies on these staying fixed
	 * for each message.
	 */
	public long getItemId(int position)
	{
		Message m = listData.get(position);
		return m.getId();
	}

	/**
	 * Per-row cache of child views plus the message and position last bound, so a recycled row can
	 * skip rebinding.
	 */
	static class ViewHolder
	{
		NetworkImageView messageBookImage;
		ImageView mailIcon;
		ImageView messageSideInfoBar;
		TextView messageTitle;
		TextView description;
		TextView timeSinceRead;
		ImageListener imageListener;
		Message message;
		int position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;

		if(convertView == null)
		{
			convertView = LayoutInflater.from(activity).inflate(R.layout.message_list_item, parent, false);
			holder = new ViewHolder();
			holder.messageBookImage = (NetworkImageView) convertView.findViewById(R.id.message_book_image);
			holder.messageBookImage.setErrorImageResId(R.drawable.placeholder_error);
			holder.messageSideInfoBar = (ImageView)convertView.findViewById(R.id.message_side_info_bar);
			holder.messageTitle = (TextView) convertView.findViewById(R.id.message_title);
			holder.description = (TextView) convertView.findViewById(R.id.message_description);
			holder.timeSinceRead = (TextView) convertView.findViewById(R.id.time_received);
			holder.mailIcon = (ImageView)convertView.findViewById(R.id.mail_icon);
			holder.messageBookImage.setDefaultImageResId(R.drawable.placeholder_loading);
			holder.imageListener = getImageListener(holder.messageBookImage, R.drawable.placeholder_loading,
					R.drawable.placeholder_error);
			// -1 never matches a real position, so a freshly inflated row is always bound.
			holder.position = -1;
			holder.message = null;
		}
		else
		{
			// Reused rows carry their holder as a tag, set at the end of each full bind.
			holder = (ViewHolder) convertView.getTag();
		}
		// A row is skipped when either the message or the position matches; a new message arriving
		// at the same position keeps the old content.
		Message m = listData.get(position);

		// If the view data being used for the view at this position hasn't
		// changed, then the view need not be updated.
		if(m.equals(holder.message) || position == holder.position) { return convertView; }

		// The message at this position has changed. Recycle this holder!
		holder.imageListener = getImageListener(holder.messageBookImage, R.drawable.placeholder_loading,
				R.drawable.placeholder_error);
		// Record what this row now shows so the next getView call at this position can return
		// early.
		holder.position = position;
		holder.message = m;

		holder.messageBookImage.setImageUrl(m.getSafeSecondaryImageUrl(), ImageHelper.getClassicImageLoader());
		holder.messageBookImage.setErrorImageResId(R.drawable.placeholder_error);
		holder.messageBookImage.setDefaultImageResId(R.drawable.placeholder_loading);
		holder.messageTitle.setText(m.getMessageTitle());
		holder.description.setText(m.getShortMessage());
		// Age in seconds, assuming getSentDateTimestamp is in seconds. Example: 7,500 s is past
		// 3600 and under 86400, so it shows "2h".
		long timeSinceSentDateSeconds = (System.currentTimeMillis() / 1000) - m.getSentDateTimestamp();
		String timeDisplayString = "";
		if(timeSinceSentDateSeconds < 60)
		{
			timeDisplayString = timeSinceSentDateSeconds + "s";
		}
		else if(timeSinceSentDateSeconds < 3600)
		{
			timeDisplayString = (timeSinceSentDateSeconds / 60) + "m";
		}
		else if(timeSinceSentDateSeconds < 86400)
		{
			timeDisplayString = (timeSinceSentDateSeconds / 60 / 60) + "h";
		}
		else
		{
			timeDisplayString = (timeSinceSentDateSeconds / 60 / 60 / 24) + "d";
		}
		// A send time in the future gives a negative age, such as "-5s"; a single space is shown
		// then.
		if(timeDisplayString.contains("-")){
			timeDisplayString = " ";
		}
		holder.timeSinceRead.setText(timeDisplayString);

		// Read state is looked up per row for the current customer; unread rows get the orange bar
		// and a closed envelope icon.
		if (!DatabaseHandler.getInstance().getMessageIsRead(m.getMessageId(), AudiobooksApp.getInstance().getCustomerId())){
			holder.messageSideInfoBar.setImageResource(R.color.ABCOrangeTranslucent);
			holder.mailIcon.setImageResource(R.drawable.icon_message_unopen);
		}else{
			holder.messageSideInfoBar.setImageResource(R.color.ABCMenuGrey);
			holder.mailIcon.setImageResource(R.drawable.icon_message_open);
		}
		// Set only after a full bind; early returns keep the tag from an earlier bind.
		convertView.setTag(holder);

		return convertView;
	}

	
	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	public void clear()
	{
		listData.clear();
	}

	/**
	 * Stores the scroll target, but only the constructors ever call setSelection.
	 */
	public void setListItem(ArrayList<Message> messages, ListView view, int position)
	{
		listData = messages;
		listView = view;
		scrollPosition = position;
		notifyDataSetChanged();
	}
	
	public void setListItem(ArrayList<Message> messages)
	{
		listData = messages;
		notifyDataSetChanged();
	}

	/**
	 * Volley listener that fades in a loaded bitmap, or shows the given fallback resource; a
	 * resource id of 0 disables that fallback.
	 */
	public static ImageListener getImageListener(ImageView view, final int defaultImageResId,
			final int errorImageResId)
	{
		return new ImageListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				if(errorImageResId != 0)
				{
					view.setImageResource(errorImageResId);
				}
			}

			@Override
			public void onResponse(ImageContainer response, boolean isImmediate)
			{
				// A null bitmap in a response means still loading, so the default image is shown.
				if(response.getBitmap() != null)
				{
					view.setAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.fadein));
					view.setImageBitmap(response.getBitmap());
					view.setVisibility(View.VISIBLE);
				}
				else if(defaultImageResId != 0)
				{
					view.setImageResource(defaultImageResId);
				}
			}
		};
	}

}
