package com.lanvedex.androidapp;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.RemoteViews;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * Uses Android's App Widget Host to display an active widget on the users device home screen
 */
public class LargeWidgetProvider extends AppWidgetProvider {
	
	/**
	 * The class used to display the content on the widget
	 */
	Class widgetProvider = LargeWidgetProvider.class;
	
	/**
	 * The layout used for the widget
	 */
	int layoutId = AudiobooksApp.CURRENT_BRAND.largeWidgetLayout;
	
	
	/**
	 * The last media player state the widget was updated for
	 */
	static String widgetState;

	
	/** 
	 * The book currently being displayed by the widget
	 */
	static Book book;


	/**
	 * Whether a provider instance is already registered for player broadcasts
	 */
	static boolean receiverRegistered;


	/**
	 * Invoked whenever the widget needs to be updated
	 */
     @Override
    public void onUpdate(Context context,
                         AppWidgetManager appWidgetManager, int[] appWidgetIds) {
         // All widget instances are refreshed together, so the appWidgetIds passed in are not
         // used.
         updateWidget(context);

    }

	

    /**
     * Updates the state of this widget
     * @param context The context
     */
    public void updateWidget(Context context){
    	try{
	    	final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
	    	
	    	// Registering on the application context keeps this provider receiving player
	    	// broadcasts while the app runs; it is registered only once.
	    	if (!receiverRegistered){
	    		receiverRegistered = true;
	    	context.getApplicationContext().registerReceiver(this, new IntentFilter("com.lanvedex.androidapp.MediaPlayerService_ACTION"));
	    	context.getApplicationContext().registerReceiver(this, new IntentFilter("REMOVED_BOOK"));
	    	}
	    	
	        // Ids are looked up for this provider class rather than taken from the caller, so
	        // every placed widget is redrawn.
	        ComponentName thisWidget = new ComponentName(AudiobooksApp.getInstance().getApplicationContext(), widgetProvider);
	        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
	        
	        for (final int widgetId : allWidgetIds){	
	        	final RemoteViews views;
	
	            // Create an Intent to launch the featured books screen
	            Intent browseIntent = ParentActivity.getFeaturedBooksActivityIntent(null);
	            
	            
	            // Skip back, skip ahead and play all use request code 0 and differ only by action,
	            // which keeps their PendingIntents apart.
	            Intent skipBackIntent = new Intent(context, MediaPlayerService.class);
	            // This action string differs from the other two service actions in its package
	            // prefix.
	            skipBackIntent.setAction("com.lanvedex.androidapp0.MediaPlayerService_SKIP_BACK");
	            Intent skipAheadIntent = new Intent(context, MediaPlayerService.class);
	            skipAheadIntent.setAction("com.lanvedex.androidapp.MediaPlayerService_SKIP_FORWARD");
	            Intent playIntent = new Intent(context, MediaPlayerService.class);
	            playIntent.setAction("com.lanvedex.androidapp.MediaPlayerService_PLAY");
	
	
	            //Use pending intents for interacting with widget 
	            PendingIntent pendingIntentBackTen = PendingIntent.getService(context, 0, skipBackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	            // FLAG_UPDATE_CURRENT reuses a matching PendingIntent and replaces its extras
	            // rather than making a new one each pass.
	            PendingIntent pendingIntentSkipTen = PendingIntent.getService(context, 0, skipAheadIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	            PendingIntent pendingIntentPlay = PendingIntent.getService(context, 0, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	            // FLAG_UPDATE_CURRENT reuses any earlier browse PendingIntent, so every placed widget
	            // keeps a working one.
	            PendingIntent pendingIntentBrowse = PendingIntent.getActivity(context, 0, browseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	            
	
	            // Get the layout for the App Widget
	            views = new RemoteViews(context.getPackageName(), layoutId);
	            
	            
	
	            //Setup buttons to use intents
	            views.setOnClickPendingIntent(R.id.back_button, pendingIntentBackTen);
	            views.setOnClickPendingIntent(R.id.skip_button, pendingIntentSkipTen);
	            views.setOnClickPendingIntent(R.id.play_button, pendingIntentPlay);
	            views.setOnClickPendingIntent(R.id.widgetContainer, pendingIntentBrowse);
	
	
	
	            //Update displays for play/pause button
	            views.setImageViewResource(R.id.play_button, 
              		  (MediaPlayerService.isPlaying()) ? 
              				  AudiobooksApp.CURRENT_BRAND.widgetPauseImage : 
              					  AudiobooksApp.CURRENT_BRAND.widgetPlayImage);
	            
	            
	            //Update displays for add book button
	            views.setOnClickPendingIntent(R.id.no_books_layout, pendingIntentBrowse);
	            
	            
	            
	
	            //Update the book cover, title, and author
	            Book mpbook = MediaPlayerService.getBook();
	            // The previously played book is only looked up when nothing is loaded in the
	            // player.
	            Book pbook = (mpbook == null) ? MediaPlayerService.getPreviouslyPlayedBook() : null;
	            final Book book = (mpbook == null) ? pbook : mpbook;
	            
	            
	            // With no current or previous book, the add-book panel is shown in place of the
	            // player.
	            if (book==null){
	            	views.setViewVisibility(R.id.no_books_layout,View.VISIBLE);
	            	views.setViewVisibility(R.id.player,View.GONE);
	            }
	            else{
	            	// The shown book is kept in a static field, so onReceive can compare its id
	            	// with the player's book on later broadcasts.
	            	LargeWidgetProvider.book = book;
	            	ImageLoader classicImageLoader = ImageHelper.getClassicImageLoader();
		            // The cover loads asynchronously; each callback pushes the same views again
		            // for this widget id once the image is set or the placeholder is used.
		            classicImageLoader.get(book.getImageUrl(), new ImageLoader.ImageListener() {  
			            @Override  
			            public void onErrorResponse(VolleyError error) {
		            		try{
		            			// A failed cover load falls back to the placeholder, so the widget
		            			// never keeps an empty cover slot.
		            			views.setImageViewResource(R.id.img_cover, R.drawable.placeholder);
	                	    	appWidgetManager.updateAppWidget(widgetId, views);
		            		}catch(Exception e){e.printStackTrace();}
			            }  
			            @Override  
			            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {  
		            		try{
			                    // With an immediate cached hit this runs before the title and
			                    // author are set; the final update below still sends them.
			                    views.setImageViewBitmap(R.id.img_cover, response.getBitmap());
			                    
		                	    appWidgetManager.updateAppWidget(widgetId, views);
		            		}catch(Exception e){e.printStackTrace();}
			            }  
		        	});
		            views.setTextViewText(R.id.title, book.getTitle());
		            views.setTextViewText(R.id.author, book.getAuthorsString());
		            views.setViewVisibility(R.id.no_books_layout,View.GONE);
		            views.setViewVisibility(R.id.player,View.VISIBLE);
	        	}
	            
	            
	            
	            
	            //Update the display with the views we created above
					if (views!=null){
	        	    	// This pushes buttons, text and visibility at once; the cover may arrive
	        	    	// later through the image callback.
	        	    	appWidgetManager.updateAppWidget(widgetId, views);
				}
	        }
    	}catch(Exception e){e.printStackTrace();}
    }
    

    
    

    /**
     * Receives media player state and book removal intents for our app if the app happens to be running
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    	// Book removal and system update requests always redraw, whatever the player state.
    	if (intent.getAction().equals("REMOVED_BOOK") || intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
			LargeWidgetProvider.this.updateWidget(context);
			super.onReceive(context, intent);
		}
		else
		{
			// Player state broadcasts are ignored while no book is loaded.
			Book mpBook = MediaPlayerService.getBook();
			if (mpBook != null)
			{			
			    MediaPlayerService.MediaPlayerState state = null;
			    if (intent.getExtras() != null)
			    	state = (MediaPlayerService.MediaPlayerState) intent.getExtras().getSerializable("com.lanvedex.androidapp.extra_state");
				
				if (state != null)
				{
					String stateStr = state.toString();
					// A repeated state triggers no redraw, which avoids updating the widget on
					// every broadcast.
					if (!stateStr.equals(widgetState)){
						// No book has been shown yet, so any new state redraws.
						if (book==null){
							widgetState = stateStr;
		    				LargeWidgetProvider.this.updateWidget(context);
		    				super.onReceive(context, intent);
						}
					    else if (book.getBookId() != mpBook.getBookId()){
		    				widgetState = stateStr;
		    				LargeWidgetProvider.this.updateWidget(context);
		    				super.onReceive(context, intent);
					    }
					    else
		    			{
		    				// For the book already shown, preparing states neither redraw nor
		    				// record the state, so the next real state is still seen as new.
		    				if (stateStr.equals("PREPARED") || stateStr.equals("PREPARING"))
		    				{
		    					return;
		    				}
		    				else{
		    					widgetState = stateStr;
		    					LargeWidgetProvider.this.updateWidget(context);
		    	                super.onReceive(context, intent);
		    				}
		    			}
					}
	    		}
			}
		}
    }
}
