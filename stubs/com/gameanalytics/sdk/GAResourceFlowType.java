/*
 * Stand-in for the GameAnalytics SDK's GAResourceFlowType, which no package registry reachable here serves.
 * Whether a resource event gains (Source) or spends (Sink) currency.
 */
package com.gameanalytics.sdk;

public enum GAResourceFlowType {
    Source, Sink
}
