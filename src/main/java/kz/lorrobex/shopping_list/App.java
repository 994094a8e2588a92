/*
 * Application subclass that, on process start, logs and then sets up a Google Analytics tracker
 * from Consts.GA_ID. It also sets the dispatch period from Consts and sends any queued hits at
 * once.
 */
package kz.lorrobex.shopping_list;

import android.app.Application;
import android.util.Log;

import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import kz.lorrobex.shopping_list.data.Consts;

public class App extends Application {
	
protected final String TAG = this.getClass().getSimpleName().toString();	


	
	public String test = "test";



	@Override
	public void onCreate() {
		super.onCreate();
		
		Log.i(TAG, "onCreate");


		createGAnalyticsObjs();
	}
	
	
	
	
	//=============================
	//GOOGLE ANALYTICS
	//=============================
	
	public Tracker mGaTracker;
	
	/**
	 * mGaTracker is public and stays null until this runs from onCreate.
	 */
	private void createGAnalyticsObjs(){
		// Get tracker.
        mGaTracker = GoogleAnalytics.getInstance(this.getApplicationContext()).getTracker(Consts.GA_ID);
        
        // Set dispatch period.
        GAServiceManager.getInstance().setDispatchPeriod(Consts.GA_DISPATCH_PERIOD);

        // Send queued hits now.
        GAServiceManager.getInstance().dispatch();
	}
	
	
}
