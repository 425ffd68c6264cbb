/*
 * Checked exception that carries a SensorErrorCode next to its message. The code-only constructor
 * uses the enum constant's name as the message, for example NO_SENSORS.
 */
package br.com.fenlerel.sdk.sensor;

public class SensorException extends Exception{

    private SensorErrorCode errorCode;
    private Exception innerException;

    public SensorException(String errorMsg, SensorErrorCode errorCode) {
        super(errorMsg);
        this.errorCode = errorCode;
    }

    public SensorException(SensorErrorCode errorCode) {
        super(errorCode.name());
        this.errorCode = errorCode;
    }

    public SensorErrorCode getErrorCode() {
        return errorCode;
    }

    public enum SensorErrorCode { GENERIC_ERROR, SENSOR_NOT_FIND, NO_SENSORS }

}
