/*
 * Produces a new VolumeCalculator on each create call.
 */
package app.volume;

public class VolumeCalculatorFactory {

    public VolumeCalculator create() {
        return new VolumeCalculator();
    }

}
