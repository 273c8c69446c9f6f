/*
 * Immutable drawer entry holding a title and a profile picture string, always reporting itself as
 * a section.
 */
package com.NORLAVIA.tv.drawer;

public class SectionItem implements Item {
    private final String title;
    private final String profileImage;

    public SectionItem(String  title,String ProfilePic) {
        this.title = title;
        this.profileImage=ProfilePic;
    }

    public String getTitle() {
        return title;
    }
    public String getProfilePic() {
        return profileImage;
    }
    @Override
    public boolean isSection() {
        return true;
    }
}
