/*
 * Response envelope whose Model payload holds one add-on record: its id, the amount, notes and the
 * nested AddOnDTO.
 */
package com.sytarix.printapp.server.models;

import com.sytarix.printapp.dto.AddOnDTO;

/**
 * Response model for the Add On option
 */
public class AddOnResponse extends BaseResponse<AddOnResponse.Model> {

    /**
     * A non-static inner class, so each Model instance is tied to an enclosing AddOnResponse.
     */
    public class Model {

        Long id;

        /**
         * Stored as a float, so fractional amounts carry binary rounding.
         */
        float addOnAmount;

        String addOnNotes;

        AddOnDTO addOn;

        public AddOnDTO getAddOn() {
            return addOn;
        }

        public void setAddOn(AddOnDTO addOn) {
            this.addOn = addOn;
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public float getAddOnAmount() {
            return addOnAmount;
        }

        public void setAddOnAmount(float addOnAmount) {
            this.addOnAmount = addOnAmount;
        }

        public String getAddOnNotes() {
            return addOnNotes;
        }

        public void setAddOnNotes(String addOnNotes) {
            this.addOnNotes = addOnNotes;
        }
    }
}
