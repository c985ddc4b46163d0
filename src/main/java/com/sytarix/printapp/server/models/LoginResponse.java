/*
 * Response envelope for login. Its Model bundles the signed-in user, the restaurant list, a
 * dashboard notification, an app link, a force-update value and video links, each reachable only
 * through its getter and setter pair.
 */
package com.sytarix.printapp.server.models;

import com.sytarix.printapp.database.models.DashBoardNotification;
import com.sytarix.printapp.database.models.User;
import com.sytarix.printapp.database.models.VideoLinks;
import com.sytarix.printapp.dto.RestaurantDTO;

import java.util.List;

public class LoginResponse extends BaseResponse<LoginResponse.Model> {
    /**
     * A non-static inner class whose fields are private, so callers reach them only through the
     * accessors below.
     */
    public class Model {

        private User userInfo;

        /**
         * Holds RestaurantDTO transfer objects, not database Restaurant rows, so callers convert
         * them before storing.
         */
        private List<RestaurantDTO> restaurantInfo;

        private DashBoardNotification sytarixDashboardNotification;

        private String appLink;

        /**
         * Held as an int rather than a boolean, and the getter returns the raw number, so callers
         * decide which values mean a forced update.
         */
        private int isForceUpdate;

        /**
         * Like the other list field, it has no default and stays null unless it is set.
         */
        private List<VideoLinks> videoLinks;

        public List<VideoLinks> getVideoLinks() {
            return videoLinks;
        }

        public void setVideoLinks(List<VideoLinks> videoLinks) {
            this.videoLinks = videoLinks;
        }

        public int getIsForceUpdate() {
            return isForceUpdate;
        }

        public void setIsForceUpdate(int isForceUpdate) {
            this.isForceUpdate = isForceUpdate;
        }

        public String getAppLink() {
            return appLink;
        }

        public void setAppLink(String appLink) {
            this.appLink = appLink;
        }

        public User getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(User userInfo) {
            this.userInfo = userInfo;
        }

        public List<RestaurantDTO> getRestaurantInfo() {
            return restaurantInfo;
        }

        public void setRestaurantInfo(List<RestaurantDTO> restaurantInfo) {
            this.restaurantInfo = restaurantInfo;
        }

        public DashBoardNotification getSytarixDashboardNotification() {
            return sytarixDashboardNotification;
        }

        public void setSytarixDashboardNotification(DashBoardNotification sytarixDashboardNotification) {
            this.sytarixDashboardNotification = sytarixDashboardNotification;
        }
    }
}
