// Stand-in for the gift library (com.zendarel.gift): a gift sent by a user, copied when it starts a combo row.
package com.zendarel.gift.bean;

public abstract class BaseGift implements Cloneable {
    public abstract String getTheGiftId();
    public abstract void setTheGiftId(String gid);
    public abstract String getTheUserId();
    public abstract void setTheUserId(String uid);
    public abstract int getTheSendGiftSize();
    public abstract void setTheSendGiftSize(int theSendGiftSize);
    /** How long, in milliseconds, its row stays after the last gift of the combo. */
    public abstract long getTheGiftStay();
    public abstract void setTheGiftStay(long giftStay);

    /** The combo total shown on the gift's row, kept by the adapter. */
    private int theGiftCount;

    public int getTheGiftCount() {
        return theGiftCount;
    }

    public void setTheGiftCount(int theGiftCount) {
        this.theGiftCount = theGiftCount;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
