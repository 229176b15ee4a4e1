package server;

/**
 * A MeetMe member stopped talking ("meetmestoptalking"): the conference model clears the member's
 * muted mark.
 */
public class MeetMeFlagEvent extends ProfileItem {

    public MeetMeFlagEvent(Object source) {
        super(source);
    }
}
