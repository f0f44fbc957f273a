/*
 * A slide-up panel that shows one chat thread, with the parent chat in a fixed list header and its
 * replies in the list below, refreshed every eight seconds while a thread is loaded.
 * loadUserCommentsforThread wires up the list and header on first use, shows a blocking progress
 * dialog and starts the first load. Its success handler fills the shared childChats list, slides
 * the panel up and schedules refreshRunnable. Each refresh uses a second client whose handler
 * schedules the next one, so polling continues until clearOldData removes the callback and nulls
 * parentChat.
 */
package com.raltavel.custom_views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.drarevan.lib.OnSwipeTouchListener;
import com.drarevan.lib.network.BaseClient;
import com.drarevan.lib.network.InternetConnectedAgent;
import com.raltavel.around.LocationChatParentView;
import com.raltavel.around.R;
import com.raltavel.around.array_adapters.LocationCellArrayAdapter;
import com.raltavel.around.clients.LoadLocationChatsClient;
import com.raltavel.models.LocationChat;

import java.util.ArrayList;

public class LocationChatLayout extends AnimatedLayout {

	/**
	 * Delay in milliseconds from one successful load or refresh to the next refresh request.
	 */
	private static final long REFRESH_INTERVAL = 8000; //8 seconds
	
	private LocationChat parentChat;
	private ImageView sliderView;
	private RelativeLayout rootLayout;
	private LocationChatParentView locationChatParentView;
	public LocationChatParentView.LocationParentActionListener parentFragmentListener;
	/**
	 * The adapter wraps this exact list, so it must be changed in place with clear and addAll,
	 * never replaced, or the list view would keep showing the old object.
	 */
	private ArrayList<LocationChat> childChats;
	private LocationCellArrayAdapter adapter;
	/**
	 * Reply count at the last render; the refresh handler compares against it to decide whether to
	 * scroll.
	 */
	private int lastChatCount = 0;
	private ListView listView;
	private ProgressDialog progressDialog;
	private Handler refreshHandler = new Handler();
	/**
	 * Does nothing once clearOldData has nulled parentChat, so a callback that still fires does
	 * not reload a closed thread.
	 */
	private final Runnable refreshRunnable = new Runnable(){
	
	  public void run() {
	     if (parentChat != null){
	        refreshChatsClient.loadChatThread(parentChat.event_id);
	     }
	  }
	};
	
	public LocationChatLayout(Context context) {
		super(context);
	}
	
	public LocationChatLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LocationChatLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void baseInit() {
		// The swipe listener is attached only when the base setup has not yet run.
		if (!didBaseInit)
		{
			super.baseInit();
			swipeListener.setContext(getContext());
			this.setOnTouchListener(swipeListener);
		}
	}
	
	protected void showToast(String message)
	{
		Toast toast = Toast.makeText(getContext(), message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Client for the first load; both of its handlers dismiss the progress dialog, because the
	 * dialog is shown as not cancelable.
	 */
	private LoadLocationChatsClient loadLocationChatsClient = new LoadLocationChatsClient(new BaseClient.Command() {
		
		@Override
		public void execute(Object param) {
			progressDialog.dismiss();
			ArrayList<LocationChat> locationChats = (ArrayList<LocationChat>)param;
			// The list holds the parent at index 0 and its replies after it. For example, 4 items
			// give one parent and 3 replies, and lastChatCount becomes 3.
			if (locationChats.size() >= 1)
			{
				parentChat = locationChats.get(0);
				childChats.clear();
				childChats.addAll(locationChats.subList(1, locationChats.size()));
				lastChatCount = childChats.size();
				LocationChat lastChat = locationChats.get(locationChats.size()-1);
				// The parent takes the epoch of the newest entry; with no replies, lastChat is the
				// parent itself and its epoch is unchanged.
				parentChat.epoch = lastChat.epoch;
				
				// clear/addAll keeps the same list object the adapter wraps, so after the
				// first creation a notify is enough. The adapter is set even with no replies,
				// since the parent lives in the list's header view.
				if (adapter == null)
				{
					adapter = new LocationCellArrayAdapter(getContext(), R.layout.cell_location_chat, childChats);
					listView.setAdapter(adapter);
				}
				else
				{
					adapter.notifyDataSetChanged();
				}
				
				locationChatParentView.setDisplayData(parentChat);
				// Slide the layout up into view
				animateLayoutToTop();
				scrollListViewToBottom();
				// Removing before posting keeps at most one refresh pending, so repeated loads do
				// not start parallel polling loops.
				refreshHandler.removeCallbacks(refreshRunnable);
				refreshHandler.postDelayed(refreshRunnable,REFRESH_INTERVAL);
				
			}
			else
			{
				// An empty list counts as a failure here, and no refresh is scheduled.
				showToast("Could not load comments. Please check your internet connection and try again later.");
			}
		}
	}, new BaseClient.Command() {
		
		@Override
		public void execute(Object param) {
			progressDialog.dismiss();
			Log.w(this.getClass().getSimpleName(), param.toString());
			showToast("Could not load comments. Please check your internet connection and try again later.");
		}
	});
	
	/**
	 * Polling client: no dialog, no animation, and no message to the user.
	 */
	private LoadLocationChatsClient refreshChatsClient = new LoadLocationChatsClient(new BaseClient.Command() {
		
		@Override
		public void execute(Object param) {
			ArrayList<LocationChat> locationChats = (ArrayList<LocationChat>)param;
			if (locationChats.size() >= 1)
			{
				parentChat = locationChats.get(0);
				childChats.clear();
				childChats.addAll(locationChats.subList(1, locationChats.size()));
				LocationChat lastChat = locationChats.get(locationChats.size()-1);
				parentChat.epoch = lastChat.epoch;
				
				if (adapter == null)
				{
					adapter = new LocationCellArrayAdapter(getContext(), R.layout.cell_location_chat, childChats);
					listView.setAdapter(adapter);
				}
				else
				{
					adapter.notifyDataSetChanged();
				}
				
				locationChatParentView.setDisplayData(parentChat);
				// Scrolls only when the reply count changed, so a user reading older replies is
				// not moved. For example, going from 3 to 4 replies scrolls, but 4 to 4 does not.
				if (lastChatCount != childChats.size())
					scrollListViewToBottom();
				lastChatCount = childChats.size();
				
				refreshHandler.removeCallbacks(refreshRunnable);
				refreshHandler.postDelayed(refreshRunnable,REFRESH_INTERVAL);
			}
		}
	}, new BaseClient.Command() {
		
		@Override
		public void execute(Object param) {
			// A failed refresh only logs, so nothing schedules another; polling resumes only after
			// a new load or a call to refreshListView.
			Log.w(this.getClass().getSimpleName(), param.toString());
		}
	});
	
	private final OnSwipeTouchListener swipeListener = new OnSwipeTouchListener() {
	    @Override
	    public void onSwipeDown() {
	        animateLayoutToBottom();
	    }
	};
	
	/**
	 * The context must be an Activity, because it is cast to one. The list view and slider must
	 * already exist as children of this layout. The header and the reply list are built once, on
	 * the first call.
	 */
	public void loadUserCommentsforThread(int parent_id, FragmentActivity parentActivity)
	{	
		if (listView == null)
		{
			listView = (ListView) this.findViewById(R.id.activity_map_locationChatListView);
			LayoutInflater inflater = ((Activity)this.getContext()).getLayoutInflater();
			View view = inflater.inflate(R.layout.view_parent_location_chat, listView, false);
			locationChatParentView = new LocationChatParentView(view);
			locationChatParentView.listener = parentFragmentListener;
			childChats = new ArrayList<LocationChat>();
			rootLayout = (RelativeLayout) ((Activity)this.getContext()).findViewById(R.id.rootLayout);
			// The header is added before any adapter is set, since older Android versions require
			// addHeaderView to come before setAdapter; passing false makes it unselectable.
			listView.addHeaderView(locationChatParentView.getView(), null, false);
			
		}
		
		// Looked up again and given a fresh click listener on every call, replacing the previous
		// one.
		sliderView = (ImageView) this.findViewById(R.id.activity_map_sliderImageView);
		sliderView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				animateLayoutToBottom();
			}
		});
		
		// When offline, no request is sent and any data already shown stays as it was.
		if (InternetConnectedAgent.isConnectedToInternetWithNotification(getContext())) 
		{
			// A dialog left from an earlier load is dismissed and reused instead of stacking a
			// second one.
			if (progressDialog != null)
			{
				progressDialog.dismiss();
			}
			else
			{
				progressDialog = new ProgressDialog(getContext());
			}
			progressDialog.setTitle(null);
			progressDialog.setMessage("Loading Comments...");
			progressDialog.setCancelable(false);
			progressDialog.show();
			loadLocationChatsClient.loadChatThread(parent_id);
		}
		
	}
	
	private void scrollListViewToBottom()
	{
		if (adapter != null)
		{
			// Posted so the selection runs after the list has laid out the new data.
			listView.post(new Runnable() {
				public void run() {
					// The list's count includes the header row, so this is the last reply.
					listView.setSelection(listView.getCount() - 1);
				}
			});
		}
	}
	
	/**
	 * True only between a successful load and the next clearOldData.
	 */
	public boolean layoutIsActive()
	{
		return (parentChat != null);
	}
	
	public void refreshListView()
	{
		if (parentChat != null)
		{
			refreshHandler.removeCallbacks(refreshRunnable);
			// A zero delay runs the refresh on the handler's next turn, and a successful result
			// restarts the eight-second cycle.
			refreshHandler.postDelayed(refreshRunnable,0);
		}
	}
	
	/**
	 * Stops polling and forgets the thread, but keeps the adapter, the views and the dialog for
	 * the next load.
	 */
	public void clearOldData()
	{
		if (locationChatParentView != null)
			locationChatParentView.clearOldData();
		
		refreshHandler.removeCallbacks(refreshRunnable);
		parentChat = null;
		if (childChats != null)
			childChats.clear();
	}
	
	public LocationChat getParentChat()
	{
		return parentChat;
	}

}
