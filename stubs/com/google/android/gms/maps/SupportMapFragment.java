// Stand-in for the Google Maps Android API v2 SupportMapFragment: a support-v4 Fragment whose view is an empty FrameLayout standing for the map, and whose GoogleMap takes its size from that view.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(getActivity());
	}

	/**
	 * Never gives null here; the real getMap gives null until the fragment's view exists.
	 */
	public GoogleMap getMap() {
		if (map == null) {
			map = new GoogleMap(this);
		}
		return map;
	}
}
