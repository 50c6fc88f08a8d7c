package org.velritor.extension.uglyoxylabs;

public final class R {
}
