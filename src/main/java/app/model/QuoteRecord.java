/*
 * Holds one instrument's quote as flat public fields in integer units, and turns those fields into
 * display text, scaled values and minute positions. A numeric field id ties the parts together:
 * copyField merges one id's values from a parsed record, applyFieldBytes and scaleField multiply
 * the listed ids' values by the factor derived from unitScale, and getDisplayField formats one id
 * into a DisplayField. Ids above 127 arrive as negative bytes, so id 163 is case -93 where a byte
 * is switched on. The six sessionTimes entries drive getTradingMinutes, lookupSegment,
 * resolveMinuteIndex and indexToTime, which map between minute of day and a minute index across up
 * to three sessions. reset and copyFrom clear or overwrite most fields, and both finish by
 * resetting the four SideState entries.
 */
package app.model;

import android.graphics.Color;
import java.util.ArrayList;
import obnonia.qlmobile.tools.ColorPalette;
import obnonia.qlmobile.tools.FormatUtil;
import obnonia.qlmobile.tools.Logger;

// ============================================================
// QuoteRecord — 行情数据模型
// ============================================================
public class QuoteRecord {

    public boolean suspended;
    public boolean delisted;
    public String stockName = new String();
    public String stockCode = new String();
    public String remark = new String();

    /**
     * Field id 1. getDisplayField colours most prices against this value when isOpenStatus is
     * false.
     */
    public int basePrice;
    /**
     * Field id 163, which is -93 as a signed byte. getDisplayField uses it in place of basePrice
     * as the colour reference while isOpenStatus holds, and scaleField multiplies it like a price.
     */
    public int lotCount;

    /**
     * priceA to priceD are field ids 2 to 5. priceD is also passed as the second formatPrice
     * argument for every price field in getDisplayField.
     */
    public int priceA;
    public int priceB;
    public int priceC;
    public int priceD;

    public long estimatedValue;
    public long marketValue;
    public long tradedValue;
    /**
     * Read by every is*() predicate and by getMarketCode, and passed to the value formatters. The
     * same code 3 makes isPaused true and makes getMarketCode return "hk".
     */
    public byte status;
    public byte tradeFlag;
    public byte direction;
    public int changeAmount;
    public int amplitude;
    public int quantityRatio;
    public int amountRatio;
    /**
     * Only ever passed to FormatUtil.formatPrice. Neither copyFrom, copyField nor scaleField reads
     * or writes it.
     */
    public byte precision;
    public int volumeRatio;
    public int totalBid;
    public int totalAsk;
    /**
     * Picks the price multiplier through getPriceScale and scaleForPrecision. For example, 2 gives
     * 100, so a received price of 1234 becomes 123400 after scaling.
     */
    public byte unitScale;
    /**
     * Passed to the value formatters. Fields 7, 84 and 85 pass a fixed 100 instead.
     */
    public int formatMode;

    public int turnoverRate;
    public int changeRatio;

    public int preClose;
    public int lastPrice;
    public int settlePrice;
    public long totalAmount;
    public long openInterest;

    public int lastTradeTime;

    public long outsideVolume;
    public int bid1Price;
    public int ask1Price;
    public int bid1Volume;
    public long ask1Volume;
    public long bid2Volume;
    public long turnoverAmount;
    public long dealAmount;

    // start/end minute of up to three trading sessions
    public int[] sessionTimes = new int[6];
    /**
     * Number of sessionTimes pairs that lookupSegment and the midnight shift look at.
     * getTradingMinutes and indexToTime read all three pairs whatever this count is.
     */
    public byte segmentCount;

    public int tradeCount;
    public long totalVolume;
    public int highPrice;
    public int lowPrice;
    public int avgPrice;
    public int tickVolume;
    public int buyVolume;
    public int sellVolume;

    public long upperLimit;
    public long rangeValue;
    public int lotSize;
    public int dealCount;
    public long avgVolume;

    /**
     * Five levels per side. Field 74 copies and scales all five, while fields 72 and 73 touch only
     * level 0.
     */
    public int[] bidPrices = new int[5];
    public long[] bidAmounts = new long[5];
    public int[] askPrices = new int[5];
    public long[] askAmounts = new long[5];
    /**
     * Ten entries per side, copied and scaled as a block by field 76.
     */
    public int[] bidVolumes = new int[10];
    public long[] bidValues = new long[10];
    public int[] askVolumes = new int[10];
    public long[] askValues = new long[10];

    /**
     * Both start empty and are grown, never shrunk, by copyField case 78. tickLevelCount and
     * depthLevelCount give how many leading entries are valid.
     */
    public short[] tickLevels = new short[0];
    public short[] depthLevels = new short[0];
    public short tickLevelCount;
    public short depthLevelCount;
    public int pendingOrders;
    public long pendingVolume;
    public int pendingCount;
    public long pendingAmount;
    public int bid2Price;
    public int ask2Price;
    public int bid3Price;
    public int ask2Volume;
    public int bid3Volume;
    public int ask3Price;
    public int ask3Volume;
    public int tickCountTotal;

    /**
     * copyField cases 95 to 98 and 110 assign these array references, so afterwards the record
     * shares the source's arrays. reset then zeroes them in place, and that is seen through both
     * records.
     */
    public int[] tradeCounts = new int[8];
    public long[] buyAmounts = new long[8];
    public long[] sellAmounts = new long[8];
    public long[] dailyVolumes = new long[4];
    public int[] flags = new int[8];
    public int peRatio;
    public int pbRatio;
    public int ratioA;
    public int ratioB;
    public int ratioC;
    public int priceGap;
    public int tradeRatio;
    public long volumeSum;
    public long amountSum;
    public long marketCap;
    public long marketCapTotal;
    public long highWaterMark;
    public long lowWaterMark;
    public int statusExtra;
    public long netTurnover;
    public long sellTurnover;
    public long buyTurnover;
    public byte displayMode;

    public long timestamp;
    public String extraText;
    // price range of field 130, low then high
    public int rangeLow;
    public int rangeHigh;

    /**
     * Copied as a pair by field 29. Nothing else in this class reads them.
     */
    public int startIndex;
    public int endIndex;
    /**
     * Set back to 0 by resetSideStates.
     */
    public int dirtyCount;

    /**
     * copyFrom fills this with the source's TickRecord objects themselves, not with copies, so
     * both records point at the same entries.
     */
    public ArrayList<TickRecord> history = new ArrayList<TickRecord>();
    /**
     * Always holds four SideState objects, created in the constructor and only cleared afterwards,
     * never replaced.
     */
    public SideState[] sideStates = new SideState[4];
    public ArrayList<Object> pendingItems;

    /**
     * Backs display fields 501 to 504. copyField -96 replaces this reference with the source's
     * object, while copyFrom copies its values into the existing object.
     */
    public VolumeSummary summary;

    /**
     * Two slots each. Display fields 505 to 508 read them, and copyField -95 and -94 fill them.
     */
    public long auctionVolumes[];
    public long auctionAmounts[];

    /**
     * Count of valid entries in bidDepth and askDepth. Both arrays have a fixed length of 40 from
     * the constructor.
     */
    public byte bidDepthCount;
    public short bidDepth[];
    public byte askDepthCount;
    public short askDepth[];

    /**
     * Result type of lookupSegment. It is an inner class, so each instance is tied to a
     * QuoteRecord.
     */
    class SlotResult {
        public SlotResult(int state, int minuteValue) {
            this.state = state;
            this.minuteValue = minuteValue;
        }

        // 0 inside a session, -1 outside of it
        public int state = 0;
        /**
         * When state is 0, the 1-based minute index within all sessions so far. When state is -1,
         * the index of the last minute before the gap, or 1 when the time is before the first
         * session.
         */
        public int minuteValue = 0;
    }

    /**
     * Summary values shown as display fields 501 to 504. The constructor calls clear, so a new
     * instance starts at zero.
     */
    public class VolumeSummary {
        public long amount;
        public int price;
        public long baseAmount;
        public byte flag;

        public VolumeSummary() {
            clear();
        }

        /**
         * Copies all four fields. Passing this same object leaves it unchanged.
         */
        public void copyFrom(VolumeSummary source) {
            this.amount = source.amount;
            this.price = source.price;
            this.baseAmount = source.baseAmount;
            this.flag = source.flag;
        }

        public void clear() {
            this.amount = 0L;
            this.price = 0;
            this.baseAmount = 0L;
            this.flag = (byte) 0;
        }
    }

    /**
     * Text and colour pair returned by getDisplayField. The colour stays -1 when the chosen case
     * sets none.
     */
    public class DisplayField {
        public String text;
        public int color;

        public DisplayField(String text, int color) {
            this.text = text;
            this.color = color;
        }
    }

    /**
     * Allocates the fixed-size parts that reset and copyFrom later write in place: four SideState
     * objects, two auction slots per array and forty depth entries per side.
     */
    public QuoteRecord() {
        int i;

        for(i = 0; i < 4; ++i) {
            this.sideStates[i] = new SideState();
        }

        this.pendingItems = new ArrayList<>();
        this.summary = new VolumeSummary();
        this.auctionVolumes = new long[2];
        this.auctionAmounts = new long[2];
        this.lotCount = 0;
        this.bidDepth = new short[40];
        this.askDepth = new short[40];
    }

    /**
     * Overwrites this record with most of source's fields and ends by clearing the derived side
     * state. Not every field is copied; for example, precision, displayMode and timestamp keep
     * this record's values.
     */
    public void copyFrom(QuoteRecord source) {
        suspended = source.suspended;
        delisted = source.delisted;
        // Strings are immutable, so sharing the references is enough here.
        stockName = source.stockName;
        stockCode = source.stockCode;
        remark = source.remark;
        basePrice = source.basePrice;
        priceA = source.priceA;
        priceB = source.priceB;
        priceC = source.priceC;
        priceD = source.priceD;
        estimatedValue = source.estimatedValue;
        marketValue = source.marketValue;
        tradedValue = source.tradedValue;
        status = source.status;
        tradeFlag = source.tradeFlag;
        direction = source.direction;
        changeAmount = source.changeAmount;
        amplitude = source.amplitude;
        quantityRatio = source.quantityRatio;
        amountRatio = source.amountRatio;
        volumeRatio = source.volumeRatio;
        totalBid = source.totalBid;
        totalAsk = source.totalAsk;
        unitScale = source.unitScale;
        formatMode = source.formatMode;
        turnoverRate = source.turnoverRate;
        changeRatio = source.changeRatio;
        preClose = source.preClose;
        lastPrice = source.lastPrice;
        settlePrice = source.settlePrice;
        totalAmount = source.totalAmount;
        openInterest = source.openInterest;
        lastTradeTime = source.lastTradeTime;
        outsideVolume = source.outsideVolume;
        bid1Price = source.bid1Price;
        ask1Price = source.ask1Price;
        bid1Volume = source.bid1Volume;
        ask1Volume = source.ask1Volume;
        bid2Volume = source.bid2Volume;
        dealAmount = source.dealAmount;
        segmentCount = source.segmentCount;
        // All six session entries are copied as stored, with no midnight shift. Any shift already
        // applied in the source carries over unchanged.
        int i;
        for (i = 0; i < 6; ++i) {
            sessionTimes[i] = source.sessionTimes[i];
        }

        tradeCount = source.tradeCount;
        totalVolume = source.totalVolume;
        highPrice = source.highPrice;
        lowPrice = source.lowPrice;
        avgPrice = source.avgPrice;
        tickVolume = source.tickVolume;
        buyVolume = source.buyVolume;
        sellVolume = source.sellVolume;
        turnoverAmount = source.turnoverAmount;
        upperLimit = source.upperLimit;
        rangeValue = source.rangeValue;
        lotSize = source.lotSize;
        dealCount = source.dealCount;
        avgVolume = source.avgVolume;

        // Loop bounds match the fixed array sizes set by the field initialisers: five levels and
        // ten entries.
        for (i = 0; i < 5; ++i) {
            bidPrices[i] = source.bidPrices[i];
            bidAmounts[i] = source.bidAmounts[i];
            askPrices[i] = source.askPrices[i];
            askAmounts[i] = source.askAmounts[i];
        }

        for (i = 0; i < 10; ++i) {
            bidVolumes[i] = source.bidVolumes[i];
            bidValues[i] = source.bidValues[i];
            askVolumes[i] = source.askVolumes[i];
            askValues[i] = source.askValues[i];
        }

        peRatio = source.peRatio;
        pbRatio = source.pbRatio;
        ratioA = source.ratioA;
        ratioB = source.ratioB;
        ratioC = source.ratioC;
        tradeRatio = source.tradeRatio;
        volumeSum = source.volumeSum;
        amountSum = source.amountSum;
        marketCap = source.marketCap;
        marketCapTotal = source.marketCapTotal;
        highWaterMark = source.highWaterMark;
        lowWaterMark = source.lowWaterMark;
        statusExtra = source.statusExtra;

        // The two records can share one VolumeSummary after copyField -96. The clear is skipped in
        // that case, because it would also wipe the source's values before they are copied.
        if (summary != source.summary) summary.clear();
        summary.copyFrom(source.summary);
        auctionVolumes[0] = source.auctionVolumes[0];
        auctionAmounts[0] = source.auctionAmounts[0];
        auctionVolumes[1] = source.auctionVolumes[1];
        auctionAmounts[1] = source.auctionAmounts[1];
        lotCount = source.lotCount;
        bidDepthCount = source.bidDepthCount;
        askDepthCount = source.askDepthCount;

        // All 40 entries are copied whatever the depth counts say, so stale entries beyond the
        // counts travel along too.
        for (i = 0; i < 40; ++i) {
            bidDepth[i] = source.bidDepth[i];
            askDepth[i] = source.askDepth[i];
        }

        // Clearing first stops earlier entries from staying in front of the source's entries.
        history.clear();

        for (i = 0; i < source.history.size(); ++i) {
            history.add(source.history.get(i));
        }

        // Side state is derived data and is not copied. Each SideState is emptied and dirtyCount
        // returns to 0.
        resetSideStates();
    }

    public String getMarketCode() {
        // Status 2 maps to "sz" and status 3 to "hk". Every other value, including 0 after reset,
        // maps to "sh".
        return this.status == 2 ? "sz" : (this.status == 3 ? "hk" : "sh");
    }

    public int getPriceScale() {
        // Uses unitScale, not the precision field. For example, unitScale 1 gives 1000.
        return scaleForPrecision(this.unitScale);
    }

    /**
     * Adds up the lengths of the three session pairs. An end time below its start time gets 1440
     * added, so a session stored as 1260 to 150 counts 1590 - 1260 = 330 minutes.
     */
    public int getTradingMinutes() {
        int count = 0;

        int endTime;
        int startTime;
        // a session ending before it starts runs past midnight (1440 minutes)
        if (this.sessionTimes[0] > this.sessionTimes[1]) {
            endTime = this.sessionTimes[1] + 1440;
            startTime = this.sessionTimes[0];
        } else {
            endTime = this.sessionTimes[1];
            startTime = this.sessionTimes[0];
        }

        // Only the first session counts both end points. For example, 570 to 690 gives 121, then
        // 780 to 900 adds 120, and an unused 0 to 0 pair adds 0, for a total of 241.
        count += endTime - startTime + 1;

        if (this.sessionTimes[2] > this.sessionTimes[3]) {
            endTime = this.sessionTimes[3] + 1440;
            startTime = this.sessionTimes[2];
        } else {
            endTime = this.sessionTimes[3];
            startTime = this.sessionTimes[2];
        }

        // An unused pair left at 0 to 0 adds nothing. After reset, all zeros give a total of 1.
        count += endTime - startTime;

        if (this.sessionTimes[4] > this.sessionTimes[5]) {
            endTime = this.sessionTimes[5] + 1440;
            startTime = this.sessionTimes[4];
        } else {
            endTime = this.sessionTimes[5];
            startTime = this.sessionTimes[4];
        }

        count += endTime - startTime;
        return count;
    }

    public boolean hasTradeFlag() {
        return this.tradeFlag == 1;
    }

    public boolean isOpenStatus() {
        // True for status 4, 6 or 7. getDisplayField then colours prices against lotCount instead
        // of basePrice.
        return this.status == 4 || this.status == 6 ||
               this.status == 7;
    }

    public boolean isPaused() {
        return this.status == 3;
    }

    public boolean isPreOpen() {
        return this.status == 4;
    }

    public boolean isClosing() {
        return this.status == 6;
    }

    public boolean isAfterHours() {
        return this.status == 7;
    }

    public boolean isHalted() {
        return this.status == 5;
    }

    public boolean isPreMarket() {
        return this.status == 1 || this.status == 2;
    }

    public boolean isSuspended() {
        return this.status == 9;
    }

    public boolean isDelisted() {
        return this.status == 10;
    }

    public boolean isInvalid() {
        return this.status == 16;
    }

    /**
     * Zeroes the numeric fields and arrays in place so the record can be reused. stockName,
     * stockCode and remark are left as they are until something overwrites them.
     */
    public void reset() {
        this.suspended = false;
        this.delisted = false;
        this.basePrice = 0;
        this.priceD = 0;
        this.priceC = 0;
        this.priceB = 0;
        this.priceA = 0;
        this.estimatedValue = 0L;
        this.marketValue = 0L;
        this.tradedValue = 0L;
        this.status = 0;
        this.tradeFlag = 0;
        this.direction = 0;
        this.changeAmount = 0;
        this.amplitude = 0;
        this.quantityRatio = 0;
        this.amountRatio = 0;
        this.volumeRatio = 0;
        this.totalBid = 0;
        this.totalAsk = 0;
        this.unitScale = 0;
        this.formatMode = 0;
        this.turnoverRate = 0;
        this.changeRatio = 0;
        this.preClose = 0;
        this.lastPrice = 0;
        this.settlePrice = 0;
        this.totalAmount = 0L;
        this.openInterest = 0L;
        this.lastTradeTime = 0;
        this.outsideVolume = 0L;
        this.bid1Price = 0;
        this.ask1Price = 0;
        this.bid1Volume = 0;
        this.ask1Volume = 0L;
        this.bid2Volume = 0L;
        this.turnoverAmount = 0L;
        this.dealAmount = 0L;
        this.segmentCount = 0;
        // With all six entries at 0, getTradingMinutes returns 1, so scaleField case 82 then
        // divides by 1.
        this.sessionTimes[5] = 0;
        this.sessionTimes[4] = 0;
        this.sessionTimes[3] = 0;
        this.sessionTimes[2] = 0;
        this.sessionTimes[1] = 0;
        this.sessionTimes[0] = 0;
        this.tradeCount = 0;
        this.totalVolume = 0L;
        this.avgPrice = 0;
        this.lowPrice = 0;
        this.highPrice = 0;
        this.tickVolume = 0;
        this.sellVolume = 0;
        this.buyVolume = 0;
        this.upperLimit = 0L;
        this.rangeValue = 0L;
        this.lotSize = 0;
        this.dealCount = 0;
        this.avgVolume = 0L;

        int i;
        for(i = 0; i < 5; ++i) {
            this.bidPrices[i] = 0;
            this.bidAmounts[i] = 0L;
            this.askPrices[i] = 0;
            this.askAmounts[i] = 0L;
        }

        for(i = 0; i < 10; ++i) {
            this.bidVolumes[i] = 0;
            this.bidValues[i] = 0L;
            this.askVolumes[i] = 0;
            this.askValues[i] = 0L;
        }

        this.tradeRatio = 0;
        this.ratioC = 0;
        this.ratioB = 0;
        this.ratioA = 0;
        this.pbRatio = 0;
        this.peRatio = 0;
        this.amountSum = 0L;
        this.volumeSum = 0L;
        this.lowWaterMark = 0L;
        this.highWaterMark = 0L;
        this.marketCapTotal = 0L;
        this.marketCap = 0L;
        this.statusExtra = 0;

        // These arrays are zeroed in place. If copyField has made them the source's arrays, the
        // source sees the zeros too.
        for(i = 0; i < 8; ++i) {
            this.tradeCounts[i] = 0;
            this.buyAmounts[i] = 0L;
            this.sellAmounts[i] = 0L;
            this.flags[i] = 0;
        }

        for(i = 0; i < 4; ++i) {
            this.dailyVolumes[i] = 0L;
        }

        this.summary.clear();
        this.auctionVolumes[0] = 0L;
        this.auctionAmounts[0] = 0L;
        this.auctionVolumes[1] = 0L;
        this.auctionAmounts[1] = 0L;
        this.lotCount = 0;
        this.bidDepthCount = 0;
        this.askDepthCount = 0;

        for(i = 0; i < 40; ++i) {
            this.bidDepth[i] = 0;
            this.askDepth[i] = 0;
        }

        // Clears the history list only; the TickRecord entries it held are not touched.
        this.history.clear();
        this.resetSideStates();
    }

    /**
     * Moves an end time that lies before its start time to the next day, as copyField case 20
     * does, so that lookupSegment can compare the times of the parsed record directly.
     */
    public void updateTradeSections() {
        // Visits i = 1, 3 and 5, up to segmentCount pairs. A second call does nothing, because a
        // shifted end time already exceeds its start.
        for (int i = 1; i < this.segmentCount * 2; i += 2) {
            if (this.sessionTimes[i] < this.sessionTimes[i - 1]) {
                this.sessionTimes[i] += 1440;
            }
        }
    }

    /**
     * Empties all four SideState entries and zeroes dirtyCount. Both reset and copyFrom call this
     * last.
     */
    public void resetSideStates() {
        for(int i = 0; i < 4; ++i) {
            this.sideStates[i].start = 0;
            this.sideStates[i].end = 0;
            this.sideStates[i].cursor = 0;
            // The points list is cleared rather than replaced, so the same list objects are
            // reused.
            this.sideStates[i].points.clear();
        }

        this.dirtyCount = 0;
    }

    /**
     * Converts a clock time to a minute index. For example, 10:30 becomes 630, which gives index
     * 61 with a first session starting at 570.
     */
    public int toPosition(int hour, int minute) {
        return this.resolveMinuteIndex(hour * 60 + minute);
    }

    /**
     * Turns an index back into a minute of day, folding next-day times into 0 to 1439. For
     * example, 1500 becomes 60.
     */
    public int indexToMinute(int minuteIndex) {
        int minutes = this.indexToTime(minuteIndex);
        if (minutes >= 1440) {
            minutes -= 1440;
        }

        return minutes;
    }

    /**
     * Looks the time up as given first. If it falls outside every session, the lookup is retried
     * one day later. For example, with one session from 1260 to 1590, 60 misses, then 1500 gives
     * 1500 - 1260 + 1 = 241.
     */
    public int resolveMinuteIndex(int minuteOfDay) {
        SlotResult slot = this.lookupSegment(minuteOfDay);
        int result = slot.minuteValue;
        if (slot.state < 0) {
            // the time may belong to a session that runs past midnight
            SlotResult nextSlot = this.lookupSegment(minuteOfDay + 1440);
            // The next-day result is used only when it lands inside a session. Otherwise the first
            // lookup's index is kept.
            if (nextSlot.state == 0) {
                result = nextSlot.minuteValue;
            }
        }

        return result;
    }

    /**
     * Walks the session pairs in order. It returns the minute index and state 0 inside a session,
     * or the index reached so far and -1 in a gap. It needs end times already shifted past
     * midnight, because it compares raw values.
     */
    SlotResult lookupSegment(int time) {
        SlotResult result = new SlotResult(0, 0);
        if (this.segmentCount > 0) {
            // Before the first session the index is clamped to 1. With segmentCount 0 this whole
            // block is skipped.
            if (time < this.sessionTimes[0]) {
                result.minuteValue = 1;
                result.state = -1;
                return result;
            }

            // For example, with a session from 570 to 690, time 600 gives 600 - 570 + 1 = 31.
            if (time <= this.sessionTimes[1]) {
                result.minuteValue = time - this.sessionTimes[0] + 1;
                result.state = 0;
                return result;
            }
        }

        // Length of the first session including both ends. From 570 to 690 this is 121, and it is
        // the index the second session continues from.
        int slotOffset1 = this.sessionTimes[1] - this.sessionTimes[0] + 1;
        int slotOffset2;
        if (this.segmentCount > 1) {
            // A time equal to the second session's start takes this gap branch. For example, 780
            // returns 121 with state -1, and 800 gives 121 + 20 = 141.
            if (time <= this.sessionTimes[2]) {
                result.minuteValue = slotOffset1;
                result.state = -1;
                return result;
            }

            if (time <= this.sessionTimes[3]) {
                result.minuteValue = slotOffset1 + time - this.sessionTimes[2];
                result.state = 0;
                return result;
            }

            // Index reached at the end of the second session. From 780 to 900 this adds 120 to
            // 121, giving 241.
            slotOffset2 = this.sessionTimes[3] - this.sessionTimes[2] + slotOffset1;
            if (this.segmentCount > 2) {
                if (time <= this.sessionTimes[4]) {
                    result.minuteValue = slotOffset2;
                    result.state = -1;
                    return result;
                }

                if (time <= this.sessionTimes[5]) {
                    result.minuteValue = slotOffset2 + time - this.sessionTimes[4];
                    result.state = 0;
                    return result;
                }

                // Past the third session the last index is returned with state -1.
                result.minuteValue = this.sessionTimes[5] - this.sessionTimes[4] + slotOffset2;
                result.state = -1;
                return result;
            }

            result.minuteValue = slotOffset2;
            result.state = -1;
            return result;
        }

        // Reached with segmentCount 0 or 1 once time is past the first session.
        result.minuteValue = slotOffset1;
        result.state = -1;
        return result;
    }

    /**
     * Inverse direction of lookupSegment: it finds which session an index falls in and converts it
     * back to a minute of day. Indexes of 0 or below map to the first session's start.
     */
    public int indexToTime(int minuteIndex) {
        if (minuteIndex <= 0) {
            return this.sessionTimes[0];
        } else {
            int endTime1;
            int startTime1;
            // The same midnight handling as getTradingMinutes, so ends stored before their starts
            // still give positive lengths.
            if (this.sessionTimes[0] > this.sessionTimes[1]) {
                endTime1 = this.sessionTimes[1] + 1440;
                startTime1 = this.sessionTimes[0];
            } else {
                endTime1 = this.sessionTimes[1];
                startTime1 = this.sessionTimes[0];
            }

            // slotStart1 is one past the last index of the first session, and slotStart2 is one
            // past the last index of the second. For example, 570 to 690 and 780 to 900 give 121
            // and 241.
            int slotStart1 = endTime1 - startTime1 + 1;
            int endTime2;
            int startTime2;
            if (this.sessionTimes[2] > this.sessionTimes[3]) {
                endTime2 = this.sessionTimes[3] + 1440;
                startTime2 = this.sessionTimes[2];
            } else {
                endTime2 = this.sessionTimes[3];
                startTime2 = this.sessionTimes[2];
            }

            int slotStart2 = endTime2 - startTime2 + slotStart1;
            int endTime3;
            int startTime3;
            if (this.sessionTimes[4] > this.sessionTimes[5]) {
                endTime3 = this.sessionTimes[5] + 1440;
                startTime3 = this.sessionTimes[4];
            } else {
                endTime3 = this.sessionTimes[5];
                startTime3 = this.sessionTimes[4];
            }

            int totalSlots = endTime3 - startTime3 + slotStart2;
            // Clamps indexes past the end to the last slot. For example, with a total of 241,
            // index 300 becomes 240, which maps to 780 + 240 - 121 + 1 = 900.
            int adjustedIndex = minuteIndex >= totalSlots ? totalSlots - 1 : minuteIndex;
            // For example, index 30 gives 570 + 30 = 600, and index 130 gives 780 + 130 - 121 + 1
            // = 790.
            return adjustedIndex < slotStart1 ? this.sessionTimes[0] + adjustedIndex :
                   (adjustedIndex < slotStart2 ? this.sessionTimes[2] + adjustedIndex - slotStart1 + 1 :
                   this.sessionTimes[4] + adjustedIndex - slotStart2 + 1);
        }
    }

    /**
     * Formats one field id into text and a colour. The ids match those used by copyField and
     * scaleField; for example, 2 is priceA and 163 is lotCount. Unknown ids give "----" with
     * colour -1.
     */
    public DisplayField getDisplayField(int fieldId) {
        String text = new String();
        // -1 is kept when a case sets no colour, or when the formatted text begins with "--".
        int color = -1;
        switch (fieldId) {
            case 1:
                text = FormatUtil.formatPrice(this.basePrice, this.priceD, this.unitScale, this.precision);
                break;
            case 2:
                text = FormatUtil.formatPrice(this.priceA, this.priceD, this.unitScale, this.precision);
                // Prices are coloured against lotCount while isOpenStatus holds, and against
                // basePrice otherwise.
                color = FormatUtil.priceColor(this.priceA, isOpenStatus() ? this.lotCount : this.basePrice);
                break;
            case 3:
                text = FormatUtil.formatPrice(this.priceB, this.priceD, this.unitScale, this.precision);
                color = FormatUtil.priceColor(this.priceB, isOpenStatus() ? this.lotCount : this.basePrice);
                break;
            case 4:
                text = FormatUtil.formatPrice(this.priceC, this.priceD, this.unitScale, this.precision);
                color = FormatUtil.priceColor(this.priceC, isOpenStatus() ? this.lotCount : this.basePrice);
                break;
            case 5:
                text = FormatUtil.formatPrice(this.priceD, this.priceD, this.unitScale, this.precision);
                color = FormatUtil.priceColor(this.priceD, isOpenStatus() ? this.lotCount : this.basePrice);
                break;
            case 6:
                text = FormatUtil.formatValue(this.estimatedValue, this.status, this.formatMode, 6, false);
                // The colour is set only when the formatted text does not begin with "--". Many
                // cases below follow the same pattern.
                if (!text.startsWith("--")) {
                    color = -13059073;
                }
                break;
            case 7:
                if (this.status == 3) {
                    // With status 3 the value is divided by 100 before formatting. For example,
                    // 123456 becomes 1234, and the division truncates.
                    text = FormatUtil.formatValue(this.marketValue / 100L, this.status, 100, 6, false);
                } else {
                    text = FormatUtil.formatValue(this.marketValue, this.status, 100, 6, false);
                }
                if (!text.startsWith("--")) {
                    color = -1119103;
                }
                break;
            case 8:
                text = FormatUtil.formatValue(this.tradedValue, this.status, this.formatMode, 6, false);
                break;
            case 9:
                text = String.valueOf(this.status);
                break;
            case 10:
                text = this.stockName;
                color = Color.GRAY;
                break;
            case 11:
                text = String.valueOf(this.tradeFlag);
                break;
            case 12:
                text = this.stockCode;
                break;
            case 13:
                text = String.valueOf(this.direction);
                break;
            case 14:
                text = FormatUtil.formatDecimal(this.changeAmount, 2, 10000, false);
                if (!text.startsWith("--")) {
                    color = -1119103;
                }
                break;
            case 15:
                text = FormatUtil.formatRate(this.amplitude, false);
                break;
            case 16:
                text = FormatUtil.formatDecimal(this.volumeRatio, 2, 10000, false);
                break;
            case 17:
                text = FormatUtil.formatPrice(this.totalBid, this.priceD, this.unitScale, this.precision);
                color = FormatUtil.signColor(this.totalBid);
                break;
            case 18:
                text = FormatUtil.formatPrice(this.totalAsk, this.priceD, this.unitScale, this.precision);
                color = FormatUtil.priceColor(this.totalAsk, this.basePrice);
                break;
            case 23:
                text = FormatUtil.formatRate(this.lastPrice, true);
                break;
            case 24:
                text = FormatUtil.formatRate(this.preClose, false);
                break;
            case 25:
                text = FormatUtil.formatDecimal(this.changeRatio, 2, 10000, false);
                if (!text.startsWith("--")) {
                    color = -1119103;
                }
                break;
            case 26:
                text = FormatUtil.formatRate(this.settlePrice, false);
                color = FormatUtil.signColor(this.settlePrice);
                break;
            case 27:
                text = String.valueOf(this.displayMode);
                break;
            case 28:
                text = FormatUtil.formatValue(this.turnoverRate, this.status, this.formatMode, 6, false);
                break;
            case 30:
                text = this.remark;
                break;
            case 40:
                text = FormatUtil.formatRate(this.tradeCount, false);
                color = FormatUtil.signColor(this.tradeCount);
                break;
            case 41:
                text = FormatUtil.formatValue(this.totalVolume, this.status, this.formatMode, 6, false);
                color = FormatUtil.signColor(this.totalVolume);
                break;
            case 42:
                text = String.valueOf(this.highPrice);
                color = ColorPalette.colorYellow;
                break;
            case 43:
                text = String.valueOf(this.lowPrice);
                break;
            case 44:
                text = String.valueOf(this.avgPrice);
                color = ColorPalette.colorOrange;
                break;
            case 46:
                text = FormatUtil.formatRate(this.lastTradeTime, false);
                color = FormatUtil.signColor(this.lastTradeTime);
                break;
            case 47:
                text = String.valueOf(this.tickVolume);
                color = FormatUtil.priceColor(this.tickVolume, 0);
                break;
            case 60:
                text = FormatUtil.formatValue(this.netTurnover, this.status, this.formatMode, 6, false);
                color = FormatUtil.priceColor(this.bidPrices[0], this.basePrice);
                break;
            case 61:
                text = FormatUtil.formatValue(this.sellTurnover, this.status, this.formatMode, 6, false);
                color = FormatUtil.priceColor(this.askPrices[0], this.basePrice);
                break;
            case 62:
                text = FormatUtil.formatValue(this.buyTurnover, this.status, this.formatMode, 6, false);
                if (!text.startsWith("--")) {
                    color = ColorPalette.colorOrange;
                }
                break;
            case 70:
                text = FormatUtil.formatPrice(this.buyVolume, this.priceD, this.unitScale, this.precision);
                color = FormatUtil.priceColor(this.buyVolume, this.basePrice);
                break;
            case 71:
                text = FormatUtil.formatPrice(this.sellVolume, this.priceD, this.unitScale, this.precision);
                color = FormatUtil.priceColor(this.sellVolume, this.basePrice);
                break;
            case 72:
                text = FormatUtil.formatPrice(this.bidPrices[0], this.priceD, this.unitScale, this.precision);
                color = FormatUtil.priceColor(this.bidPrices[0], isOpenStatus() ? this.lotCount : this.basePrice);
                break;
            case 73:
                text = FormatUtil.formatPrice(this.askPrices[0], this.priceD, this.unitScale, this.precision);
                color = FormatUtil.priceColor(this.askPrices[0], isOpenStatus() ? this.lotCount : this.basePrice);
                break;
            case 75:
                text = FormatUtil.formatValue(this.turnoverAmount, this.status, this.formatMode, 6, false);
                if (!text.startsWith("--")) {
                    color = ColorPalette.colorYellow;
                }
                break;
            case 80:
                text = FormatUtil.formatVolume(this.upperLimit, this.status, this.formatMode, 6, false);
                break;
            case 83:
                text = FormatUtil.formatVolume(this.rangeValue, this.status, this.formatMode, 6, false);
                break;
            case 84:
                // Status 3 is passed to the formatter as 1. Every other status is passed through
                // unchanged.
                text = FormatUtil.formatValue(this.totalAmount, this.status == 3 ? 1 : this.status, 100, 6, false);
                if (!text.startsWith("--")) {
                    color = -1119103;
                }
                break;
            case 85:
                text = FormatUtil.formatValue(this.openInterest, this.status, 100, 6, false);
                if (!text.startsWith("--")) {
                    color = -1119103;
                }
                break;
            case 87:
                text = FormatUtil.formatPrice(this.bid1Price, this.priceD, this.unitScale, this.precision);
                color = FormatUtil.priceColor(this.bid1Price, this.basePrice);
                break;
            case 88:
                text = FormatUtil.formatRate(this.ask1Price, false);
                break;
            case 101: {
                text = FormatUtil.formatDecimal(this.peRatio, 2, 10000, false);
                double ratio = this.peRatio;
                // The colour is taken from the ratio divided by 10000.0 as a double. For example,
                // -25000 gives -2.5.
                color = FormatUtil.signColor(ratio / 10000.0);
                break;
            }
            case 102:
                text = FormatUtil.formatDecimal(this.pbRatio, 2, 10000, false);
                break;
            case 103:
                text = FormatUtil.formatDecimal(this.ratioA, 3, 10000, false);
                color = FormatUtil.priceColor(this.ratioA, 0);
                break;
            case 104:
                text = FormatUtil.formatDecimal(this.ratioB, 3, 10000, false);
                color = FormatUtil.priceColor(this.ratioB, 0);
                break;
            case 105:
                text = FormatUtil.formatDecimal(this.ratioC, 3, 10000, false);
                color = FormatUtil.priceColor(this.ratioC, 0);
                break;
            case 106:
                text = String.valueOf(this.priceGap);
                break;
            case 107:
                text = String.valueOf(this.tradeRatio);
                break;
            case 163:
                text = FormatUtil.formatPrice(this.lotCount, this.priceD, this.unitScale, this.precision);
                // Both arguments are lotCount while isOpenStatus holds, so the colour compares the
                // value with itself.
                color = FormatUtil.priceColor(this.lotCount, isOpenStatus() ? this.lotCount : this.basePrice);
                break;
            case 401:
                text = FormatUtil.formatTag(String.valueOf(this.quantityRatio));
                if (!text.startsWith("--")) {
                    color = -1119103;
                }
                break;
            case 402:
                text = FormatUtil.formatSubTag(String.valueOf(this.amountRatio));
                if (!text.startsWith("--")) {
                    color = -1119103;
                }
                break;
            case 501:
                text = FormatUtil.formatAmount(this.summary.amount, this.status, this.formatMode, 6, false);
                if (!text.startsWith("--")) {
                    color = -1119103;
                }
                break;
            case 502:
                // The shown value is amount minus baseAmount. For example, 5000 and 3000 give
                // 2000.
                text = FormatUtil.formatAmount(this.summary.amount - this.summary.baseAmount, this.status,
                        this.formatMode, 6, false);
                if (!text.startsWith("--")) {
                    // The difference is narrowed to int before its sign is tested.
                    color = FormatUtil.signColor((int) (this.summary.amount - this.summary.baseAmount));
                }
                break;
            case 503:
                text = FormatUtil.formatPrice(this.summary.price, this.priceD, this.unitScale, this.precision);
                color = FormatUtil.priceColor(this.summary.price, this.lotCount);
                break;
            case 504:
                text = FormatUtil.formatAmount(this.summary.baseAmount, this.status, this.formatMode, 6, false);
                if (!text.startsWith("--")) {
                    color = -1119103;
                }
                break;
            case 505:
                text = FormatUtil.formatAmount(this.auctionVolumes[0], this.status, this.formatMode, 6, false);
                if (!text.startsWith("--")) {
                    color = -1119103;
                }
                break;
            case 506:
                text = FormatUtil.formatAmount(this.auctionVolumes[1], this.status, this.formatMode, 6, false);
                if (!text.startsWith("--")) {
                    color = -1119103;
                }
                break;
            case 507:
                text = FormatUtil.formatAmount(this.auctionAmounts[0], this.status, this.formatMode, 6, false);
                if (!text.startsWith("--")) {
                    color = -1119103;
                }
                break;
            case 508:
                text = FormatUtil.formatAmount(this.auctionAmounts[1], this.status, this.formatMode, 6, false);
                if (!text.startsWith("--")) {
                    color = -1119103;
                }
                break;
            default:
                // Ids without a case, such as 19, 20 and 29, fall here even though copyField
                // handles them.
                text = "----";
                break;
        }
        return new DisplayField(text, color);
    }

    /**
     * Maps 0 to 10000, 1 to 1000, 2 to 100 and 3 to 10. Any other value maps to 1, which leaves
     * scaled fields unchanged.
     */
    public static int scaleForPrecision(int precision) {
        return precision == 1 ? 1000 :
               (precision == 2 ? 100 :
               (precision == 3 ? 10 :
               (precision == 0 ? 10000 : 1)));
    }

    /**
     * Reads length field ids starting at offset and scales each one. offset + length must not
     * exceed data.length. The factor is computed once before the loop.
     */
    public void applyFieldBytes(byte[] data, int offset, int length) {
        int scale = this.getPriceScale();

        for(int i = 0; i < length; ++i) {
            // Bytes are signed, so ids 128 to 255 arrive as -128 to -1. For example, 163 arrives
            // as -93.
            int fieldId = data[offset + i];
            this.scaleField(fieldId, scale);
        }

    }

    /**
     * Multiplies the fields of one id in place. Applying the same id twice multiplies twice; for
     * example, scale 100 turns 12 into 1200 and then 120000.
     */
    public void scaleField(int fieldId, int scale) {
        switch(fieldId) {
            // -126 is id 130, -96 is id 160 and -93 is id 163 read as signed bytes.
            case -126:
                this.rangeLow *= scale;
                this.rangeHigh *= scale;
                break;
            case -96: this.summary.price *= scale; break;
            case -93: this.lotCount *= scale; break;
            case 1: this.basePrice *= scale; break;
            case 2: this.priceA *= scale; break;
            case 3: this.priceB *= scale; break;
            case 4: this.priceC *= scale; break;
            case 5: this.priceD *= scale; break;
            case 17: this.totalBid *= scale; break;
            case 70: this.buyVolume *= scale; break;
            case 71: this.sellVolume *= scale; break;
            case 72: this.bidPrices[0] *= scale; break;
            case 73: this.askPrices[0] *= scale; break;
            // Only prices are scaled here. bidAmounts and askAmounts keep their received values.
            case 74:
                for (int i = 0; i < 5; i++) {
                    this.bidPrices[i] *= scale;
                }
                for (int i = 0; i < 5; i++) {
                    this.askPrices[i] *= scale;
                }
                break;
            case 76:
                for (int i = 0; i < 10; i++) {
                    this.bidVolumes[i] *= scale;
                    this.askVolumes[i] *= scale;
                }
                break;
            case 77:
                this.pendingOrders *= scale;
                this.pendingCount *= scale;
                break;
            case 78:
                this.bid2Price *= scale;
                this.ask2Volume *= scale;
                break;
            case 82:
                // Divides avgVolume by the minutes from getTradingMinutes instead of multiplying.
                // For example, 241000 over 241 minutes gives 1000. A total of 0 throws
                // ArithmeticException.
                this.avgVolume /= (long) getTradingMinutes();
                break;
            default:
                break;
        }

    }

    /**
     * Copies the values of one field id from a parsed record into this one. Negative cases are ids
     * above 127 read as signed bytes. Unknown ids other than 200 are only logged.
     */
    public void copyField(QuoteRecord source, byte fieldId) {
        switch (fieldId) {
            // -126, -125 and -124 are ids 130, 131 and 132; -96 to -93 are ids 160 to 163.
            case -126:
                this.rangeLow = source.rangeLow;
                this.rangeHigh = source.rangeHigh;
                break;
            case -125:
                this.timestamp = source.timestamp;
                break;
            case -124:
                this.extraText = source.extraText;
                break;
            case -96:
                // Assigns the reference, so afterwards both records share one VolumeSummary
                // object.
                this.summary = source.summary;
                break;
            case -95:
                for (int i = 0; i < 2; i++) {
                    this.auctionVolumes[i] = source.auctionVolumes[i];
                }
                break;
            case -94:
                for (int i = 0; i < 2; i++) {
                    this.auctionAmounts[i] = source.auctionAmounts[i];
                }
                break;
            case -93:
                this.lotCount = source.lotCount;
                break;
            case 1:
                this.basePrice = source.basePrice;
                break;
            case 2:
                this.priceA = source.priceA;
                break;
            case 3:
                this.priceB = source.priceB;
                break;
            case 4:
                this.priceC = source.priceC;
                break;
            case 5:
                this.priceD = source.priceD;
                break;
            case 6:
                this.estimatedValue = source.estimatedValue;
                break;
            case 7:
                this.marketValue = source.marketValue;
                break;
            case 8:
                this.tradedValue = source.tradedValue;
                break;
            case 9:
                this.status = source.status;
                break;
            case 10:
                this.stockName = source.stockName;
                break;
            case 11:
                this.tradeFlag = source.tradeFlag;
                break;
            case 12:
                this.stockCode = source.stockCode;
                break;
            case 13:
                this.direction = source.direction;
                break;
            case 14:
                this.changeAmount = source.changeAmount;
                break;
            case 15:
                this.amplitude = source.amplitude;
                break;
            case 16:
                this.volumeRatio = source.volumeRatio;
                break;
            case 17:
                this.totalBid = source.totalBid;
                break;
            case 18:
                this.totalAsk = source.totalAsk;
                break;
            case 19:
                this.unitScale = source.unitScale;
                break;
            case 20:
                this.segmentCount = source.segmentCount;
                this.sessionTimes[0] = source.sessionTimes[0];
                this.sessionTimes[1] = source.sessionTimes[1];
                this.sessionTimes[2] = source.sessionTimes[2];
                this.sessionTimes[3] = source.sessionTimes[3];
                this.sessionTimes[4] = source.sessionTimes[4];
                this.sessionTimes[5] = source.sessionTimes[5];
                // an end time before its start time lies on the next day
                for (int i = 1; i < this.segmentCount * 2; i += 2) {
                    if (this.sessionTimes[i] < this.sessionTimes[i - 1]) {
                        this.sessionTimes[i] += 1440;
                    }
                }
                break;
            case 21:
                this.amountRatio = source.amountRatio;
                this.quantityRatio = source.quantityRatio;
                break;
            case 23:
                this.lastPrice = source.lastPrice;
                break;
            case 24:
                this.preClose = source.preClose;
                break;
            case 25:
                this.changeRatio = source.changeRatio;
                break;
            case 26:
                this.settlePrice = source.settlePrice;
                break;
            case 27:
                this.displayMode = source.displayMode;
                break;
            case 28:
                this.turnoverRate = source.turnoverRate;
                break;
            case 29:
                this.startIndex = source.startIndex;
                this.endIndex = source.endIndex;
                break;
            case 30:
                this.remark = source.remark;
                break;
            case 33:
                this.formatMode = source.formatMode;
                break;
            case 40:
                this.tradeCount = source.tradeCount;
                break;
            case 41:
                this.totalVolume = source.totalVolume;
                break;
            case 42:
                this.highPrice = source.highPrice;
                break;
            case 43:
                this.lowPrice = source.lowPrice;
                break;
            case 44:
                this.avgPrice = source.avgPrice;
                break;
            case 46:
                this.lastTradeTime = source.lastTradeTime;
                break;
            case 47:
                this.tickVolume = source.tickVolume;
                break;
            case 60:
                this.netTurnover = source.netTurnover;
                break;
            case 61:
                this.sellTurnover = source.sellTurnover;
                break;
            case 62:
                this.buyTurnover = source.buyTurnover;
                break;
            case 70:
                this.buyVolume = source.buyVolume;
                break;
            case 71:
                this.sellVolume = source.sellVolume;
                break;
            case 72:
                this.bidPrices[0] = source.bidPrices[0];
                break;
            case 73:
                this.askPrices[0] = source.askPrices[0];
                break;
            case 74:
                for (int i = 0; i < 5; i++) {
                    this.bidPrices[i] = source.bidPrices[i];
                    this.bidAmounts[i] = source.bidAmounts[i];
                }
                for (int i = 0; i < 5; i++) {
                    this.askPrices[i] = source.askPrices[i];
                    this.askAmounts[i] = source.askAmounts[i];
                }
                break;
            case 75:
                this.turnoverAmount = source.turnoverAmount;
                break;
            case 76:
                for (int i = 0; i < 10; i++) {
                    this.bidVolumes[i] = source.bidVolumes[i];
                    this.bidValues[i] = source.bidValues[i];
                }
                for (int i = 0; i < 10; i++) {
                    this.askVolumes[i] = source.askVolumes[i];
                    this.askValues[i] = source.askValues[i];
                }
                break;
            case 77:
                this.pendingOrders = source.pendingOrders;
                this.pendingVolume = source.pendingVolume;
                this.pendingCount = source.pendingCount;
                this.pendingAmount = source.pendingAmount;
                break;
            case 78:
                this.bid2Price = source.bid2Price;
                this.ask2Price = source.ask2Price;
                this.bid3Price = source.bid3Price;
                this.tickLevelCount = source.tickLevelCount;
                // The array is replaced only when it is too short, so it never shrinks. The source
                // arrays must hold at least the given count of entries.
                if (this.tickLevels.length < this.tickLevelCount) this.tickLevels = new short[this.tickLevelCount];
                for (int i = 0; i < this.tickLevelCount; i++) {
                    this.tickLevels[i] = source.tickLevels[i];
                }
                this.ask2Volume = source.ask2Volume;
                this.bid3Volume = source.bid3Volume;
                this.ask3Price = source.ask3Price;
                this.depthLevelCount = source.depthLevelCount;
                if (this.depthLevels.length < this.depthLevelCount) this.depthLevels = new short[this.depthLevelCount];
                for (int i = 0; i < this.depthLevelCount; i++) {
                    this.depthLevels[i] = source.depthLevels[i];
                }
                break;
            case 79:
                this.bidDepthCount = source.bidDepthCount;
                // The counts index the fixed 40-entry arrays from the constructor, so a count
                // above 40 throws ArrayIndexOutOfBoundsException.
                for (int i = 0; i < this.bidDepthCount; i++) {
                    this.bidDepth[i] = source.bidDepth[i];
                }
                this.askDepthCount = source.askDepthCount;
                for (int i = 0; i < this.askDepthCount; i++) {
                    this.askDepth[i] = source.askDepth[i];
                }
                break;
            case 80:
                this.upperLimit = source.upperLimit;
                break;
            case 81:
                this.lotSize = source.lotSize;
                break;
            case 82:
                this.avgVolume = source.avgVolume;
                break;
            case 83:
                this.rangeValue = source.rangeValue;
                break;
            case 84:
                this.totalAmount = source.totalAmount;
                break;
            case 85:
                this.openInterest = source.openInterest;
                break;
            case 86:
                this.outsideVolume = source.outsideVolume;
                break;
            case 87:
                this.bid1Price = source.bid1Price;
                break;
            case 88:
                this.ask1Price = source.ask1Price;
                break;
            case 89:
                this.bid1Volume = source.bid1Volume;
                break;
            case 90:
                this.ask1Volume = source.ask1Volume;
                break;
            case 91:
                this.bid2Volume = source.bid2Volume;
                break;
            case 92:
                this.dealAmount = source.dealAmount;
                break;
            case 93:
                this.dealCount = source.dealCount;
                break;
            case 95:
                // Array references are assigned, not copied, so later writes through either record
                // change the shared array.
                this.tradeCounts = source.tradeCounts;
                break;
            case 96:
                this.buyAmounts = source.buyAmounts;
                break;
            case 97:
                this.sellAmounts = source.sellAmounts;
                break;
            case 98:
                this.dailyVolumes = source.dailyVolumes;
                break;
            case 99:
                this.volumeSum = source.volumeSum;
                break;
            case 100:
                this.amountSum = source.amountSum;
                break;
            case 101:
                this.peRatio = source.peRatio;
                break;
            case 102:
                this.pbRatio = source.pbRatio;
                break;
            case 103:
                this.ratioA = source.ratioA;
                break;
            case 104:
                this.ratioB = source.ratioB;
                break;
            case 105:
                this.ratioC = source.ratioC;
                break;
            case 106:
                this.priceGap = source.priceGap;
                break;
            case 107:
                this.tradeRatio = source.tradeRatio;
                break;
            case 108:
                this.marketCap = source.marketCap;
                this.marketCapTotal = source.marketCapTotal;
                break;
            case 109:
                this.highWaterMark = source.highWaterMark;
                this.lowWaterMark = source.lowWaterMark;
                break;
            case 110:
                this.flags = source.flags;
                break;
            default:
                // Masking with 0xFF makes id 200 match, since as a signed byte it is -56.
                if ((fieldId & 0xFF) == 200) {
                    this.statusExtra = source.statusExtra;
                } else {
                    Logger.log("qlmobile",
                            "----- HQ_FIELD_FUNC_UPDATE ----- Unknown Field - " + (int) fieldId);
                }
                break;
        }
    }
}
