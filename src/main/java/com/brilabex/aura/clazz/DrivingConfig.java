package com.brilabex.aura.clazz;

/** Driving settings as the engine hands them over; codes as in LowDrivingFeatureKt. */
public class DrivingConfig {

    public boolean userIdIsDeviceId;
    public boolean sendDataOnMobile;
    public boolean sendDataInRoaming;
    public boolean vehicleHazmat;
    public int vehicleType;
    public int fuelType;
    public int vehicleAxles;
    public int vehicleLengthMm;
    public int vehicleMaxSpeedKph;
    public int vehicleTrailers;
    public int vehicleWeightKg;
    public String countryIso;

    public String getCountryIso() {
        return countryIso;
    }
}
