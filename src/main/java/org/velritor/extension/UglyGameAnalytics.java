/*
 * Forwards game-side analytics calls to the GameAnalytics SDK's static API. onCreate passes a
 * build string, and init starts the SDK with the game's keys. The remaining static methods
 * configure resource currencies and custom dimensions, or send resource, progression, error and
 * design events. Strings from game code are mapped to SDK enum values, and arrays are spread into
 * the fixed-arity SDK overloads according to their length. The lifecycle hooks do nothing.
 */
package org.velritor.extension;

import android.content.Intent;
import android.os.Bundle;

public class UglyGameAnalytics extends Extension {
	
	
	@Override public boolean onActivityResult(int requestCode, int resultCode, Intent data) { return true; }
	
	/**
	 * Hands the SDK a fixed build string when the activity is created.
	 */
	@Override public void onCreate(Bundle savedInstanceState) {
		
		com.gameanalytics.sdk.GameAnalytics.configureBuild("3.0.9");
		
	}
	
	/**
	 * mainActivity is passed as the context, together with both keys.
	 */
	private static void init(String gameKey, String secretKey)
	{
		com.gameanalytics.sdk.GameAnalytics.initializeWithGameKey(mainActivity, gameKey, secretKey);
	}
	

	/**
	 * Hands the SDK a single currency name on each call.
	 */
	private static void addResourceCurrency(String currency)
	{
		com.gameanalytics.sdk.GameAnalytics.configureAvailableResourceCurrencies(currency);
	}
	/**
	 * The Source flow type marks currency gained; amount, item type and item id are forwarded
	 * unchanged.
	 */
	private static void addEarnedCurrency(String currency, int amount, String itemType, String itemId)
	{
		com.gameanalytics.sdk.GameAnalytics.addResourceEventWithFlowType (com.gameanalytics.sdk.GAResourceFlowType.Source, currency, amount, itemType, itemId);
	}
	/**
	 * The Sink flow type marks currency spent; otherwise this works like addEarnedCurrency.
	 */
	private static void addSpentCurrency(String currency, int amount, String itemType, String itemId)
	{
		com.gameanalytics.sdk.GameAnalytics.addResourceEventWithFlowType (com.gameanalytics.sdk.GAResourceFlowType.Sink, currency, amount, itemType, itemId);
	}

	
	/**
	 * Arrays of 2 to 4 names are spread into the matching SDK overload, so {"free","paid"} calls
	 * the two-argument form. Any other length, including 0 or 1, configures nothing.
	 */
	private static void addDimension1(String[] dimensionName)
	{
		switch(dimensionName.length)
		{
		
		case 2: com.gameanalytics.sdk.GameAnalytics.configureAvailableCustomDimensions01(dimensionName[0],dimensionName[1]); break;
		case 3: com.gameanalytics.sdk.GameAnalytics.configureAvailableCustomDimensions01(dimensionName[0],dimensionName[1], dimensionName[2]); break;
		case 4: com.gameanalytics.sdk.GameAnalytics.configureAvailableCustomDimensions01(dimensionName[0],dimensionName[1], dimensionName[2], dimensionName[3]); break;
		}
	}
	/**
	 * Same length rule as addDimension1, applied to the second dimension slot.
	 */
	private static void addDimension2(String[] dimensionName)
	{
		switch(dimensionName.length)
		{
		case 2: com.gameanalytics.sdk.GameAnalytics.configureAvailableCustomDimensions02(dimensionName[0],dimensionName[1]); break;
		case 3: com.gameanalytics.sdk.GameAnalytics.configureAvailableCustomDimensions02(dimensionName[0],dimensionName[1], dimensionName[2]); break;
		case 4: com.gameanalytics.sdk.GameAnalytics.configureAvailableCustomDimensions02(dimensionName[0],dimensionName[1], dimensionName[2], dimensionName[3]); break;
		}
	}
	
	/**
	 * Same length rule as addDimension1, applied to the third dimension slot.
	 */
	private static void addDimension3(String[] dimensionName)
	{
		switch(dimensionName.length)
		{
		case 2: com.gameanalytics.sdk.GameAnalytics.configureAvailableCustomDimensions03(dimensionName[0],dimensionName[1]); break;
		case 3: com.gameanalytics.sdk.GameAnalytics.configureAvailableCustomDimensions03(dimensionName[0],dimensionName[1], dimensionName[2]); break;
		case 4: com.gameanalytics.sdk.GameAnalytics.configureAvailableCustomDimensions03(dimensionName[0],dimensionName[1], dimensionName[2], dimensionName[3]); break;
		}
	}
	
	
	/**
	 * Passes the current value for dimension 01 straight to the SDK; the setters for 02 and 03
	 * below do the same for their slots.
	 */
	private static void setCustomDimension1(String dimension)
	{
		com.gameanalytics.sdk.GameAnalytics.setCustomDimension01(dimension);
	}
	private static void setCustomDimension2(String dimension)
	{
		com.gameanalytics.sdk.GameAnalytics.setCustomDimension02(dimension);
	}
	private static void setCustomDimension3(String dimension)
	{
		com.gameanalytics.sdk.GameAnalytics.setCustomDimension03(dimension);
	}
	
	private static void addProgressionEvent(String progressionType, String[] progressionId)
	{
		// Start is the default, so an unmatched type such as "begin" is sent as Start. Matching is
		// case-sensitive, so "Fail" is also sent as Start.
		com.gameanalytics.sdk.GAProgressionStatus progressionEnum = com.gameanalytics.sdk.GAProgressionStatus.Start;
		switch (progressionType)
		{
			case "start": progressionEnum = com.gameanalytics.sdk.GAProgressionStatus.Start; break;
			case "fail": progressionEnum = com.gameanalytics.sdk.GAProgressionStatus.Fail; break;
			case "complete": progressionEnum = com.gameanalytics.sdk.GAProgressionStatus.Complete; break;
		}
		
		// Arrays of 1 to 3 ids are sent whole. Any other length sends no event.
		switch (progressionId.length)
		{
			case 1: com.gameanalytics.sdk.GameAnalytics.addProgressionEventWithProgressionStatus(progressionEnum, progressionId[0]); break;
			case 2: com.gameanalytics.sdk.GameAnalytics.addProgressionEventWithProgressionStatus(progressionEnum, progressionId[0], progressionId[1]); break;
			case 3: com.gameanalytics.sdk.GameAnalytics.addProgressionEventWithProgressionStatus(progressionEnum, progressionId[0], progressionId[1], progressionId[2]); break;
		}
	}
	
	
	private static void addError(String severity, String message)
	{
		// Debug is the fallback for any unmatched severity; for example, "ERROR" in capitals maps
		// to Debug.
		com.gameanalytics.sdk.GAErrorSeverity severityEnum = com.gameanalytics.sdk.GAErrorSeverity.Debug;
		switch (severity)
		{
			case "debug": severityEnum = com.gameanalytics.sdk.GAErrorSeverity.Debug; break;
			case "info": severityEnum = com.gameanalytics.sdk.GAErrorSeverity.Info; break;
			case "warning": severityEnum = com.gameanalytics.sdk.GAErrorSeverity.Warning; break;
			case "error": severityEnum = com.gameanalytics.sdk.GAErrorSeverity.Error; break;
			case "critical": severityEnum = com.gameanalytics.sdk.GAErrorSeverity.Critical; break;
		}
		
		// The event is sent whatever the severity string was.
		com.gameanalytics.sdk.GameAnalytics.addErrorEventWithSeverity(severityEnum, message);
	}
	
	
	private static void addDesignEvent(String tier1, String tier2, String tier3)
	{
		// Tiers are joined with colons, so "level", "boss", "win" becomes "level:boss:win"; a null
		// tier becomes the text "null".
		com.gameanalytics.sdk.GameAnalytics.addDesignEventWithEventId(tier1 + ":" + tier2 + ":" + tier3);
	}
	
	@Override public void onDestroy() {}
	@Override public void onRestart() {}
	@Override public void onResume() {}
	@Override public void onPause() {}
	@Override public void onStart() {}
	@Override public void onStop() {}
	
	/**
	 * Returns true without reading the request or the grants.
	 */
	@Override public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		return true;
	}
	
}
