package org.velritor.extension.uglytapjoy;

public final class R {
   public static final class string {
     public static final int coinsearned=0x7f060015;
     public static final int ok=0x7f060016;
     public static final int ratingno=0x7f060017;
     public static final int ratingprompt=0x7f060018;
     public static final int ratingyes=0x7f060019;
   }
}
