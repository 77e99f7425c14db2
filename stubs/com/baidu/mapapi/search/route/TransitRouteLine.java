// Stands in for the Baidu map SDK's TransitRouteLine: the steps of one transit route.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.List;

public class TransitRouteLine {
    private final List<TransitStep> steps;

    public TransitRouteLine(List<TransitStep> steps) {
        this.steps = steps;
    }

    public List<TransitStep> getAllStep() { return steps; }

    /** Metres over all steps. */
    public int getDistance() {
        int d = 0;
        for (TransitStep s : steps) d += s.getDistance();
        return d;
    }

    public static class TransitStep {
        /**
         * The SDK's enum also has BUSLINE for bus steps, but this stub has only subway and walking
         * steps.
         */
        public enum TransitRouteStepType { SUBWAY, WAKLING }

        private final TransitRouteStepType type;
        private final String instructions;
        private final int distance;
        private final VehicleInfo vehicle;
        private final LatLng entrance, exit;

        public TransitStep(TransitRouteStepType type, String instructions, int distance, VehicleInfo vehicle, LatLng entrance, LatLng exit) {
            this.type = type;
            this.instructions = instructions;
            this.distance = distance;
            this.vehicle = vehicle;
            this.entrance = entrance;
            this.exit = exit;
        }

        public TransitRouteStepType getStepType() { return type; }
        public String getInstructions() { return instructions; }
        public int getDistance() { return distance; }
        public VehicleInfo getVehicleInfo() { return vehicle; }
        public LatLng getEntrance() { return entrance; }
        public LatLng getExit() { return exit; }
    }
}
