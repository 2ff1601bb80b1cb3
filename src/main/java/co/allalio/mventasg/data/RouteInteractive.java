/*
 * Carries a user's position and an ordered list of customers, each with the address to visit, as
 * one Serializable object. Both this class and the nested Customers implement Serializable, but
 * the list field is typed as List. The list set in must therefore be a serializable implementation
 * for the whole object to serialize. Coordinates are kept as strings throughout, and Customers
 * cannot change once built.
 */
package co.allalio.mventasg.data;

import java.io.Serializable;
import java.util.List;

/**
 * The route the user drew on the map: where he is and the customers to visit, handed from
 * MapRouteInteractiveActivity to SendRouteInteractiveService.
 */
public class RouteInteractive implements Serializable {

    private String userId;
    private String latitude;
    private String longitude;
    private List<Customers> customersList;

    /**
     * One customer of the route with the address to visit.
     */
    public static class Customers implements Serializable {
        private long customerId;
        private String customerIdentification;
        private int sequence;
        private int address_sequence;
        private String latitude;
        private String longitud;

        /**
         * Sets all six fields at once; Customers has no setters, so changing a stop means building
         * a new Customers.
         */
        public Customers(long customerId, String customerIdentification, int sequence, int address_sequence,
                         String latitude, String longitud) {
            this.customerId = customerId;
            this.customerIdentification = customerIdentification;
            this.sequence = sequence;
            this.address_sequence = address_sequence;
            this.latitude = latitude;
            this.longitud = longitud;
        }

        public long getCustomerId() {
            return customerId;
        }

        public String getCustomerIdentification() {
            return customerIdentification;
        }

        public int getSequence() {
            return sequence;
        }

        public int getAddress_sequence() {
            return address_sequence;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitud() {
            return longitud;
        }
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public List<Customers> getCustomersList() {
        return customersList;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to the caller's list show through
     * here.
     */
    public void setCustomersList(List<Customers> customersList) {
        this.customersList = customersList;
    }
}
