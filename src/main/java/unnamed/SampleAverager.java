/*
 * Keeps a running sum and count; when the count reaches Integer.MAX_VALUE, both are halved to keep
 * their ratio.
 */
package unnamed;

public class SampleAverager {
    private float sum;
    private int count;

    public void addSample(float value) {
        this.sum += value;
        this.count++;
        if (this.count == Integer.MAX_VALUE) {
            this.sum = this.sum / 2.0f;
            this.count = this.count / 2;
        }

    }
}
