/*
 * Stand-in for the GameAnalytics SDK's GAProgressionStatus, which no package registry reachable here serves.
 * How a progression event ends.
 */
package com.gameanalytics.sdk;

public enum GAProgressionStatus {
    Start, Fail, Complete
}
