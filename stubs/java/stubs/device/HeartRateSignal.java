// Stand-in for a heart-rate chest strap (no device here; RxAndroidBle's mock client is not served):
// the strap's heart. Beats follow a breathing rhythm (the rate rises on inhaling and falls on
// exhaling), and once a second the strap turns the beats of the last second into the bytes of a
// Bluetooth Heart Rate Measurement (characteristic 0x2A37).
package stubs.device;

import java.util.Arrays;

/**
 * The heart the stand-in strap measures: {@code bpm(t) = restingBpm + swingBpm * sin(2 pi t /
 * breathPeriodSeconds)}, t in seconds since the notifications were set up.
 *
 * <p>Heart Rate Measurement bytes, as the Bluetooth Heart Rate Service specifies them: a flags
 * byte (bit 0: the heart rate is a uint16 instead of a uint8; bits 1-2: sensor contact supported
 * and detected; bit 4: RR intervals present), the heart rate in beats per minute, then the RR
 * intervals, each a little-endian uint16 in units of 1/1024 s.
 */
public final class HeartRateSignal {

    /** 65 bpm swinging by 6 bpm with 6 breaths a minute; the heart rate fits in one byte. */
    public static final HeartRateSignal DEFAULT = new HeartRateSignal(65.0, 6.0, 10.0, false);

    /** Flags bit 0: the heart rate is a uint16. */
    public static final int FLAG_HEART_RATE_UINT16 = 0x01;
    /** Flags bits 1-2 = 3: sensor contact is supported and detected. */
    public static final int FLAG_SENSOR_CONTACT_DETECTED = 0x06;
    /** Flags bit 4: RR intervals follow. */
    public static final int FLAG_RR_INTERVALS = 0x10;

    /** A notification carries at most 20 bytes (ATT MTU 23): flags, a uint16 rate and 8 RR. */
    static final int MAX_RR_PER_PACKET = 8;

    public final double restingBpm;
    public final double swingBpm;
    public final double breathPeriodSeconds;
    /** Whether the heart rate is sent as a uint16 even when it would fit in a uint8. */
    public final boolean sixteenBitBpm;

    public HeartRateSignal(double restingBpm, double swingBpm, double breathPeriodSeconds,
            boolean sixteenBitBpm) {
        if (breathPeriodSeconds <= 0) {
            throw new IllegalArgumentException("breathPeriodSeconds must be positive");
        }
        if (restingBpm - Math.abs(swingBpm) < 20 || restingBpm + Math.abs(swingBpm) > 300) {
            throw new IllegalArgumentException("the heart rate must stay within 20..300 bpm");
        }
        this.restingBpm = restingBpm;
        this.swingBpm = swingBpm;
        this.breathPeriodSeconds = breathPeriodSeconds;
        this.sixteenBitBpm = sixteenBitBpm;
    }

    /** The heart rate at t seconds. */
    public double bpmAt(double seconds) {
        return restingBpm + swingBpm * Math.sin(2.0 * Math.PI * seconds / breathPeriodSeconds);
    }

    /** A new run of beats, the first one at t = 0. */
    public Beats beats() {
        return new Beats();
    }

    /** Beat times, each one 60 / bpm(t) after the one before, kept in units of 1/1024 s. */
    public final class Beats {
        private double lastBeatSeconds = 0.0;
        private long lastBeat1024 = 0L;
        private int lastBpm = (int) Math.round(bpmAt(0.0));

        /** The RR intervals (1/1024 s) of the beats after the previous call, up to endSeconds. */
        public int[] rrUntil(double endSeconds) {
            int[] rr = new int[4];
            int count = 0;
            while (true) {
                double next = lastBeatSeconds + 60.0 / bpmAt(lastBeatSeconds);
                if (next > endSeconds) {
                    break;
                }
                long next1024 = Math.round(next * 1024.0);
                if (count == rr.length) {
                    rr = Arrays.copyOf(rr, count * 2);
                }
                rr[count++] = (int) (next1024 - lastBeat1024);
                lastBeatSeconds = next;
                lastBeat1024 = next1024;
            }
            return Arrays.copyOf(rr, count);
        }

        /**
         * The Heart Rate Measurement the strap sends at endSeconds: the beats since the last
         * packet as RR intervals and their mean rate as the heart rate. A second without a beat
         * repeats the last heart rate and sends no RR intervals.
         */
        public byte[] packetUntil(double endSeconds) {
            int[] rr = rrUntil(endSeconds);
            if (rr.length > 0) {
                long sum = 0;
                for (int value : rr) {
                    sum += value;
                }
                lastBpm = (int) Math.round(60.0 * 1024.0 * rr.length / sum);
            }
            if (rr.length > MAX_RR_PER_PACKET) {
                // Keeps the latest ones, as a strap whose packet is full does.
                rr = Arrays.copyOfRange(rr, rr.length - MAX_RR_PER_PACKET, rr.length);
            }
            return encode(lastBpm, rr, sixteenBitBpm);
        }
    }

    /**
     * Heart Rate Measurement bytes: flags, the heart rate (uint8, or uint16 little-endian when
     * sixteenBit is set or the rate exceeds 255), then each RR interval as a little-endian uint16
     * in 1/1024 s.
     */
    public static byte[] encode(int bpm, int[] rr1024, boolean sixteenBit) {
        if (bpm < 0 || bpm > 0xFFFF) {
            throw new IllegalArgumentException("bpm out of range: " + bpm);
        }
        boolean wide = sixteenBit || bpm > 0xFF;
        int[] rr = rr1024 == null ? new int[0] : rr1024;
        byte[] bytes = new byte[1 + (wide ? 2 : 1) + 2 * rr.length];
        int flags = FLAG_SENSOR_CONTACT_DETECTED;
        if (wide) {
            flags |= FLAG_HEART_RATE_UINT16;
        }
        if (rr.length > 0) {
            flags |= FLAG_RR_INTERVALS;
        }
        int i = 0;
        bytes[i++] = (byte) flags;
        bytes[i++] = (byte) (bpm & 0xFF);
        if (wide) {
            bytes[i++] = (byte) ((bpm >> 8) & 0xFF);
        }
        for (int value : rr) {
            if (value < 0 || value > 0xFFFF) {
                throw new IllegalArgumentException("RR interval out of range: " + value);
            }
            bytes[i++] = (byte) (value & 0xFF);
            bytes[i++] = (byte) ((value >> 8) & 0xFF);
        }
        return bytes;
    }
}
