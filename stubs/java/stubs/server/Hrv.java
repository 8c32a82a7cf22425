// Stand-in for the ElreTra Plus app's API server (the real one cannot be reached): heart-rate
// variability figures computed from the RR intervals of a test.
package stubs.server;

final class Hrv {

    private Hrv() {
    }

    /** Root mean square of successive differences of the RR intervals (ms); 0 with fewer than 2. */
    static double rmssd(double[] rr) {
        if (rr.length < 2) return 0;
        double s = 0;
        for (int i = 1; i < rr.length; i++) {
            double d = rr[i] - rr[i - 1];
            s += d * d;
        }
        return Math.sqrt(s / (rr.length - 1));
    }

    /**
     * A plain periodogram (DFT at each frequency, evaluated at the beat times) of the mean-removed
     * RR series: power in 0.04–0.15 Hz over power in 0.0033–0.04 Hz. 0 when either cannot be had.
     */
    static double lfOverVlf(double[] rr) {
        int n = rr.length;
        if (n < 3) return 0;
        double[] t = new double[n];
        double mean = 0;
        double clock = 0;
        for (int i = 0; i < n; i++) {
            clock += rr[i] / 1000.0; // beat time in seconds
            t[i] = clock;
            mean += rr[i];
        }
        mean /= n;
        double vlf = 0;
        double lf = 0;
        double df = 0.0005;
        for (double f = 0.0033; f <= 0.15; f += df) {
            double re = 0;
            double im = 0;
            for (int i = 0; i < n; i++) {
                double a = 2 * Math.PI * f * t[i];
                double x = rr[i] - mean;
                re += x * Math.cos(a);
                im -= x * Math.sin(a);
            }
            double p = (re * re + im * im) / n * df;
            if (f < 0.04) vlf += p;
            else lf += p;
        }
        if (!(vlf > 1e-9)) return 0;
        double r = lf / vlf;
        return Double.isFinite(r) ? r : 0;
    }
}
