package com.jaltetor.actExpert;

/**
 * One entry of the channel editor: an article category (ExpertCategory) or an ad type
 * (AdTypeItem). key and isVisible are ExpertCategory's names for getCodeText and isPinned.
 */
public interface AdTypeContract {

    String getName();

    void setName(String name);

    boolean isEditable();

    /**
     * True when the entry may leave the selected channels.
     */
    boolean isPinned();

    /**
     * The id under which the selection is saved.
     */
    String getCodeText();

    default String key() {
        return getCodeText();
    }

    default boolean isVisible() {
        return isPinned();
    }
}
