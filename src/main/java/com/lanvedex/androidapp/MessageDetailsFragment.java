/*
 * Shows one message in full. The message arrives as a parcelable argument, onCreateView inflates
 * the layout, and init binds the title, body, images, action row and share buttons. Tapping the
 * image or the action row runs takeAction, which dispatches on the message's action name to
 * navigation calls on ParentActivity. Binding also marks the message read in the database,
 * broadcasts an unread-count update and cancels the system notification that has the message id.
 * onSaveInstanceState stores the message under the same "message" key that the arguments use.
 */
package com.lanvedex.androidapp;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lanvedex.androidapp.activities.ParentActivity;
import com.lanvedex.androidapp.model.DatabaseHandler;
import com.lanvedex.base.fragments.AudiobooksFragment;
import com.lanvedex.base.model.BrowseType;
import com.lanvedex.base.utils.ImageHelper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class MessageDetailsFragment extends AudiobooksFragment {
	
	ImageView actionIcon,starIcon;
	NetworkImageView messageBookImage;
	TextView description, messageTitle, textViewTakeAction;
	
	LinearLayout messageControlDock;
	RelativeLayout visitWebLink, twitterButton, facebookButton;
	RelativeLayout archiveLayoutButton,closeLayoutButton ;
	
	ImageLoader.ImageListener imageListener;
	
	static int fragmentContainerId = 0;

	/**
	 * Set from the arguments on the first onCreateView; onResume reads its title, so it must be
	 * set by then.
	 */
	protected Message mMessage = null;	
	View mView = null;
	

	/**
	 * Stores the message in the arguments under "message", the key onCreateView reads back.
	 */
	public static MessageDetailsFragment newInstance(Message message) {
		MessageDetailsFragment frag = new MessageDetailsFragment();
		
		Bundle args = new Bundle();
		args.putParcelable("message", message);
		frag.setArguments(args);		

		return frag;
	}

	@Override
	public void onCreate(Bundle b){
		super.onCreate(b);
		
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		

		// Loaded only once, so later view recreations reuse the same message object.
		if (mMessage == null)
			mMessage = (Message) getArguments().get("message");
		
		mView = inflater.inflate(R.layout.message_details,container,false);			

		// Without a message, a toast is shown and the inflated layout is returned unbound.
		if (mView != null && mMessage != null) 
			init(mMessage, mView);
		else
			L.toast(getString(R.string.error_loading_message_details));

		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();

		setTitle(mMessage.getMessageTitle(), null);
	}


	/**
	 * Dispatches on the action name. The parameter is a search query, a URL, or an integer id for
	 * the book details, genre list and book list actions, and Integer.parseInt throws
	 * NumberFormatException when it is not numeric. Any other action, such as "text", does
	 * nothing. For example, "bookdetailspage" with "42" opens "book/data/42".
	 */
	private void takeAction(Message message){
		if(message.getAction().equals("search"))
			ParentActivity.getInstance().performSearch(message.getActionParameterString());
		else
			if(message.getAction().equals("externalurl"))
				ParentActivity.getInstance().showLandingPage(message.getActionParameterString());
			else
				if(message.getAction().equals("bookdetailspage"))
					ParentActivity.getInstance().displayBookDetails("book/data/" + Integer.parseInt(message.getActionParameterString()));

				else
					if(message.getAction().equals("genrelist"))
						ParentActivity.getInstance().showGenreList(Integer.parseInt(message.getActionParameterString()));
					else
						if(message.getAction().equals("booklist"))
							ParentActivity.getInstance().showBooksListUsingCategoryID(Integer.parseInt(message.getActionParameterString()), message.getAciontPageTitle(), BrowseType.STANDARD);

	}
	
	private void init(final Message message, View view) 
	{
		setTitle(message.getMessageTitle());
		
		messageControlDock = (LinearLayout) view.findViewById(R.id.message_control_dock);
		archiveLayoutButton = (RelativeLayout) view.findViewById(R.id.archive_layout_button);
		archiveLayoutButton.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Archives the message for the app's current customer, then returns to the message
				// centre.
				DatabaseHandler.getInstance().setMessageIsArchived(message.getMessageId(), AudiobooksApp.getInstance().getCustomerId());
				ParentActivity.getInstance().displayMessageCentre();
				
				
			}
		});
		
		// For an archived message, the control dock is collapsed by setting its height to zero and
		// the archive button is hidden.
		boolean isArchived = DatabaseHandler.getInstance().getMessageIsArchived(message.getMessageId(), AudiobooksApp.getInstance().getCustomerId());
		
		if( isArchived)
		{
			messageControlDock.getLayoutParams().height=0;
			archiveLayoutButton.setVisibility(View.GONE);
		}
		
		closeLayoutButton = (RelativeLayout) view.findViewById(R.id.close_layout_button);
		closeLayoutButton.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		description = (TextView) view.findViewById(R.id.description);
		description.setMovementMethod(new ScrollingMovementMethod());
		
		messageBookImage = (NetworkImageView) view.findViewById(R.id.message_book_image);
		// Uses the secondary image; the safe getter substitutes the fallback link when that URL
		// has no host.
		messageBookImage.setImageUrl(message.getSafeSecondaryImageUrl(), ImageHelper.getClassicImageLoader());		
		messageBookImage.setErrorImageResId(R.drawable.placeholder_error);
		messageBookImage.setDefaultImageResId(R.drawable.placeholder_loading);
		messageBookImage.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				takeAction(message);
				
			}
		});
		
		 imageListener = getImageListener(
				messageBookImage, R.drawable.placeholder_loading, R.drawable.placeholder_error);	
					
		 starIcon = (ImageView) view.findViewById(R.id.star_icon);
	
		// The category indicator is set up only when the two image URLs differ.
		if(!message.getImageUrl().equals(message.getSecondaryImageUrl()))
		{

			NetworkImageView networkIcon = (NetworkImageView) view.findViewById(R.id.network_icon);
			int imgResource = R.drawable.icon_messagetypeindicator_account;

			// Unknown categories keep the account icon, and "news" maps to the emergency
			// indicator.
			if(message.getCategory().equals("account"))
				imgResource = R.drawable.icon_messagetypeindicator_account;
			else
				if(message.getCategory().equals("promotional"))
					imgResource = R.drawable.icon_messagetypeindicator_promo;
			else					
				if(message.getCategory().equals("news"))
					imgResource = R.drawable.icon_messagetypeindicator_emergency;
				
			networkIcon.setVisibility(View.VISIBLE);
			starIcon.setVisibility(View.GONE);
			networkIcon.setDefaultImageResId(imgResource);
			networkIcon.setErrorImageResId(imgResource);		

			// With a host, the icon loads from the network and uses imgResource as its default and
			// error image. Otherwise the static icon is set and the star view is shown with the
			// same image.
			if(Uri.parse(message.getImageUrl()).getHost() != null)
				networkIcon.setImageUrl(message.getImageUrl(), ImageHelper.getClassicImageLoader());
			else
			{
				starIcon.setVisibility(View.VISIBLE);
				networkIcon.setImageResource(imgResource);
				starIcon.setImageResource(imgResource);
			}
			
		}
		
		actionIcon = (ImageView) view.findViewById(R.id.action_icon);
		
		textViewTakeAction = (TextView) view.findViewById(R.id.take_action_text);
		
		// Each known action gets an icon and a label. A non-empty action page title replaces the
		// default "show ..." label, and unknown actions leave both views unchanged.
		if(message.getAction().equals("bookdetailspage"))
		{
			actionIcon.setImageResource(R.drawable.icon_book_black);
			
			if(message.getAciontPageTitle().isEmpty())
				textViewTakeAction.setText(getString(R.string.show) + " " + getString(R.string.action_page_title_book_details));
			else
				textViewTakeAction.setText(message.getAciontPageTitle());
		}
		else
			if(message.getAction().equals("booklist"))
			{
				actionIcon.setImageResource(R.drawable.icon_browse_black);
				
				if(message.getAciontPageTitle().isEmpty())
					textViewTakeAction.setText(getString(R.string.show) + " " + getString(R.string.action_page_title_book_list));
				else
					textViewTakeAction.setText(message.getAciontPageTitle());
			}
			else
				if(message.getAction().equals("externalurl"))
				{
					actionIcon.setImageResource(R.drawable.icon_weblink_black);

					if(message.getAciontPageTitle().isEmpty())
						textViewTakeAction.setText(getString(R.string.show) + " " + getString(R.string.action_page_title_weblink));
					else
						textViewTakeAction.setText(message.getAciontPageTitle());
				}
				else
					if(message.getAction().equals("genrelist"))
					{
						actionIcon.setImageResource(R.drawable.icon_browse_black);
						
						if(message.getAciontPageTitle().isEmpty())
							textViewTakeAction.setText(getString(R.string.show) + " " + getString(R.string.action_page_title_genrelist));
						else
							textViewTakeAction.setText(message.getAciontPageTitle());
					}
					else
						if(message.getAction().equals("search"))
						{
							actionIcon.setImageResource(R.drawable.icon_browse_black);

							if(message.getAciontPageTitle().isEmpty())
								textViewTakeAction.setText(getString(R.string.show) + " " + getString(R.string.action_page_title_search));
							else
								textViewTakeAction.setText(message.getAciontPageTitle());
						}		
		visitWebLink = (RelativeLayout) view.findViewById(R.id.visit_web_link);
		visitWebLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				takeAction(message);
			}
		});

		
		
		// Plain text messages get no visible action: the row stops being clickable, and its label
		// and icon are hidden.
		if(message.getAction().equals("text"))
		{
			visitWebLink.setClickable(false);
			textViewTakeAction.setVisibility(View.GONE);
			actionIcon.setVisibility(View.GONE);
		}
		
		// The long body is shown whenever it is non-empty; otherwise the short body is used.
		if(message.getIsLongMessage())
			description.setText(message.getLongMessage());
		else
			description.setText(message.getShortMessage());

		messageTitle = (TextView) view.findViewById(R.id.message_title);
		messageTitle.setText(message.getMessageTitle());
		
		
		View fbButton = view.findViewById(R.id.facebook_button);
		View twButton = view.findViewById(R.id.twitter_button);
		View glButton = view.findViewById(R.id.google_plus_button);

		// Each share button appears only when its text has more than five characters, so a
		// five-character text hides it.
		if(message.getFacebookMessage().length() > 5){
			fbButton.setVisibility(View.VISIBLE);
			fbButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ParentActivity.getInstance().shareOnFacebook(message.getSafeSecondaryImageUrl(), message.getExternalUrl(), message.getMessageTitle(), "on bookshop.example", message.getFacebookMessage());
				}
			});
		} else {
			fbButton.setVisibility(View.GONE);
		}

		if(message.getPlusMessage().length() > 5){
			glButton.setVisibility(View.VISIBLE);
			glButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The bitmap comes from the loaded image when the drawable is a
					// BitmapDrawable. Any failure, including a null drawable or one of another
					// type, leaves it null, and sharing proceeds without a bitmap.
					Bitmap img_bitmap = null;
					if (messageBookImage!=null) {
						try {
							img_bitmap = ((BitmapDrawable)messageBookImage.getDrawable()).getBitmap();
						} catch (Exception e) {
							
						}
					}
					ParentActivity.getInstance().shareOnGooglePlus(message.getSecondaryImageUrl(), message.getPlusMessage(), message.getExternalUrl(), img_bitmap);	// Make sure to send the secondary img. url instead of the main
				}
			});
		} else {
			glButton.setVisibility(View.GONE);
		}
		
		if(message.getTwitterMessage().length() > 5){
			twButton.setVisibility(View.VISIBLE);
			twButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ParentActivity.getInstance().shareOnTwitter(message.getTwitterMessage());
				}
			});
		} else {
			twButton.setVisibility(View.GONE);
		}
		// The message is marked read first, then the broadcast lets the drawer refresh its unread
		// count. The system notification is cancelled only if the read flag reads back as set.
		DatabaseHandler.getInstance().setMessageIsRead(message.getMessageId(), AudiobooksApp.getInstance().getCustomerId());
		
		LocalBroadcastManager.getInstance(AudiobooksApp.getInstance()).sendBroadcast(new Intent("DRAWER_UPDATE_UNREAD_MESSAGES"));	
		
		if(DatabaseHandler.getInstance().getMessageIsRead(message.getMessageId(),  AudiobooksApp.getInstance().getCustomerId()) && Context.NOTIFICATION_SERVICE != null ){
		    String ns = Context.NOTIFICATION_SERVICE;
		    NotificationManager nMgr = (NotificationManager) AudiobooksApp.getInstance().getSystemService(ns);
		    nMgr.cancel(message.getId()); // Removes Notification
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outBundle) {
		// Uses the same key as newInstance.
		outBundle.putParcelable("message", mMessage);
		super.onSaveInstanceState(outBundle);
	}

	@Override
	public View getView() {
		// Falls back to the view inflated in onCreateView when the framework has no view set.
		return super.getView() == null ? mView : super.getView();
	}
	
	
	/**
	 * On success, fades the bitmap in and makes the view visible. A response without a bitmap,
	 * such as an immediate cache miss, shows the default resource, and an error shows the error
	 * resource. A resource id of 0 skips that step.
	 */
	public static ImageLoader.ImageListener getImageListener(final ImageView view,
			final int defaultImageResId, final int errorImageResId) {
		return new ImageLoader.ImageListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (errorImageResId != 0) {
					view.setImageResource(errorImageResId);
				}
			}

			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {

				if (response.getBitmap() != null) {
					Animation fadeInAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.fadein);
					view.setAnimation(fadeInAnimation);
					view.setImageBitmap(response.getBitmap());
					view.setVisibility(View.VISIBLE);
				} else if (defaultImageResId != 0) {
					view.setImageResource(defaultImageResId);
				}
			}
		};
	}
		
}
