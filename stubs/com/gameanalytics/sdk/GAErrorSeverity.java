/*
 * Stand-in for the GameAnalytics SDK's GAErrorSeverity, which no package registry reachable here serves.
 * How grave an error event is.
 */
package com.gameanalytics.sdk;

public enum GAErrorSeverity {
    Debug, Info, Warning, Error, Critical
}
