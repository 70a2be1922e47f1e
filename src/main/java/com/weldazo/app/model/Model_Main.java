/*
 * Holds every value of one event record as plain fields with matching getters and setters, with no
 * validation, conversion or behaviour of its own. Most fields are public, so callers can read and
 * write them directly or through the accessors, and both routes touch the same storage. Collection
 * fields start as empty lists at construction. Strings start null except the cover image path, and
 * numbers and flags start at zero or false. Setters keep the exact reference passed in, so a list
 * set here and later changed by the caller shows those changes through the getter.
 */
package com.weldazo.app.model;

import java.util.ArrayList;

public class Model_Main {

    /**
     * Explicitly zero, which matches the int default, so getEVENT_TYPE returns 0 until
     * setEVENT_TYPE is called.
     */
    public int EVENT_TYPE=0;
    /**
     * Starts as an empty string rather than null, so getCOVER_IMAGE_PATH on a fresh object returns
     * "" and string methods called on it do not throw.
     */
    public String COVER_IMAGE_PATH = "";
    /**
     * Colours are kept as raw strings, and no format is parsed or checked here, so whatever the
     * caller stores is returned unchanged.
     */
    public String TITLE_FONT_FAMILY,TITLE_FONT_COLOR,BACKGROUND_COLOR;
    /**
     * Defaults to 0 until set, and there is no range check, so zero or negative sizes are stored
     * as given.
     */
    public int TITLE_FONT_SIZE;
    public String CONTENT_FONT_FAMILY,CONTENT_FONT_COLOR;
    /**
     * Like the title size, this is stored exactly as given and defaults to 0.
     */
    public int CONTENT_FONT_SIZE;
    public String FAMILY_NAME,FAMILY_RELATION_WITH_PERSONE,FAMILY_CONTACT_NO,FAMILY_EMAIL_ID,FAMILY_IMAGE_PATH;
    public String BRIDENAME,BRIDEFATHERNAME,BRIDEMOTHERNAME,BRIDECONTACTNUMBER,BRIDEIMAGE;
    public String PLAN ;
    public String GROOMNAME,GROOMFATHERNAME,GROOMMOTHERNAME,GROOMCONTACTNUMBER,GROOMIMAGE;
    /**
     * The location is a single string holding latitude and longitude together, and the date is a
     * string too; neither is split, parsed or validated in this class.
     */
    public String INVITATIONTITLE,INVITATIONLATLONG,INVITATIONDATE,INVITATIONADDRESS1,INVITATIONCITY,INVITATIONADDRESS2;
    public String INVITATIONMRNAME,INVITATIONMRSNAME,INVITATIONNAME;
    /**
     * Each list starts empty, so the getters return a non-null list on a new object; only a setter
     * called with null can make them null.
     */
    public ArrayList<Model_Calander_Event> EVENT_LIST= new ArrayList<>();
    public ArrayList<Model_Sub_Events> EVENT_LIST_SUB= new ArrayList<>();
    public ArrayList<String> GALLERY_IMAGE=new ArrayList<>();
    /**
     * Both contact lists hold Model_Contact entries, and nothing here stops the same contact from
     * appearing in both lists or twice in one.
     */
    public ArrayList<Model_Contact> SELECTED_CONTACT= new ArrayList<>();
    public ArrayList<Model_Contact> SUB_ADMIN= new ArrayList<>();
    public ArrayList<Model_Group> ALL_GROUPS= new ArrayList<>();
    public String CONTENT;
    public String OUR_STORY;
    public String OUR_STORY_SOCIAL_LINK_BRIDE,OUR_STORY_SOCIAL_LINK_GROOM,OUR_STORY_SOCIAL_LINK_OTHER;
    public String ID;
    /**
     * Package-private, so code outside this package reaches it only through isSent and setSent.
     */
    boolean isSent;

    public boolean isSubAdmin;

    /**
     * Returns the live list, not a copy, so adding or removing entries through the result changes
     * this model.
     */
    public ArrayList<Model_Expence> getEXPENSELIST() {
        return EXPENSELIST;
    }

    /**
     * Replaces the list reference: the initial empty list is dropped and the passed list is stored
     * as is, including null.
     */
    public void setEXPENSELIST(ArrayList<Model_Expence> EXPENSELIST) {
        this.EXPENSELIST = EXPENSELIST;
    }

    /**
     * Declared after its accessors, which Java allows; it is still set to an empty list when the
     * object is constructed.
     */
    public ArrayList<Model_Expence> EXPENSELIST= new ArrayList<>();

    public String getINVITATIONMAPIMAGE() {
        return INVITATIONMAPIMAGE;
    }

    public void setINVITATIONMAPIMAGE(String INVITATIONMAPIMAGE) {
        this.INVITATIONMAPIMAGE = INVITATIONMAPIMAGE;
    }

    public String INVITATIONMAPIMAGE;
    /**
     * Kept as a string, so any conversion to a numeric time happens in calling code.
     */
    public String MILISECOUND;
    /**
     * Public and also exposed through isINEDITMODE and setINEDITMODE, which read and write this
     * same field.
     */
    public boolean isINEDITMODE;
    public String is_video;
    /**
     * Package-private like isSent, so outside the package it is read and written only through
     * getCOUNT and setCOUNT.
     */
    int COUNT;


    public boolean isSent() {
        return isSent;
    }

    public void setSent(boolean sent) {
        isSent = sent;
    }

    public String getIs_video() {
        return is_video;
    }

    public void setIs_video(String is_video) {
        this.is_video = is_video;
    }

    public int getCOUNT() {
        return COUNT;
    }

    public void setCOUNT(int COUNT) {
        this.COUNT = COUNT;
    }

    /**
     * SIZE_SUB_ADMIN is stored separately from the SUB_ADMIN list. Setting the list does not
     * update this number, and setting this number does not resize the list, so callers must keep
     * the two in step.
     */
    public int getSIZE_SUB_ADMIN() {
        return SIZE_SUB_ADMIN;
    }

    public void setSIZE_SUB_ADMIN(int SIZE_SUB_ADMIN) {
        this.SIZE_SUB_ADMIN = SIZE_SUB_ADMIN;
    }

    public int SIZE_SUB_ADMIN;

    public int getSIZE_SEND_INVITATION() {
        return SIZE_SEND_INVITATION;
    }

    public void setSIZE_SEND_INVITATION(int SIZE_SEND_INVITATION) {
        this.SIZE_SEND_INVITATION = SIZE_SEND_INVITATION;
    }

    /**
     * The explicit zero equals the default; like the other counts, this is a stored number with no
     * link to any list here.
     */
    public int SIZE_SEND_INVITATION=0;

    public int getGALLERY_LIMIT() {
        return GALLERY_LIMIT;
    }

    public void setGALLERY_LIMIT(int GALLERY_LIMIT) {
        this.GALLERY_LIMIT = GALLERY_LIMIT;
    }

    public int getSEND_INIVITATION_LIMIT() {
        return SEND_INIVITATION_LIMIT;
    }

    public void setSEND_INIVITATION_LIMIT(int SEND_INIVITATION_LIMIT) {
        this.SEND_INIVITATION_LIMIT = SEND_INIVITATION_LIMIT;
    }

    /**
     * These limits are only stored. Nothing in this class compares the GALLERY_IMAGE size or
     * SIZE_SEND_INVITATION against them, so any enforcement happens in the caller.
     */
    public int GALLERY_LIMIT,SEND_INIVITATION_LIMIT;

    public boolean isINEDITMODE() {
        return isINEDITMODE;
    }

    public void setINEDITMODE(boolean INEDITMODE) {
        isINEDITMODE = INEDITMODE;
    }

    public int getSUB_ADMIN_LIMIT() {
        return SUB_ADMIN_LIMIT;
    }

    public void setSUB_ADMIN_LIMIT(int SUB_ADMIN_LIMIT) {
        this.SUB_ADMIN_LIMIT = SUB_ADMIN_LIMIT;
    }

    /**
     * Like the other limits, this is stored and returned but never checked here against SUB_ADMIN
     * or SIZE_SUB_ADMIN.
     */
    public int SUB_ADMIN_LIMIT;

    public boolean isSubAdmin() {
        return isSubAdmin;
    }

    public void setSubAdmin(boolean subAdmin) {
        isSubAdmin = subAdmin;
    }

    public String getMILISECOUND() {
        return MILISECOUND;
    }

    public void setMILISECOUND(String MILISECOUND) {
        this.MILISECOUND = MILISECOUND;
    }

    /**
     * Returns the same list object held in the field, so edits the caller makes are visible to
     * every other holder of this model.
     */
    public ArrayList<Model_Contact> getSUB_ADMIN() {
        return SUB_ADMIN;
    }

    public void setSUB_ADMIN(ArrayList<Model_Contact> SUB_ADMIN) {
        this.SUB_ADMIN = SUB_ADMIN;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public ArrayList<Model_Calander_Event> getEVENT_LIST() {
        return EVENT_LIST;
    }

    /**
     * Stores the given reference without copying it, so later changes the caller makes to that
     * list appear here too.
     */
    public void setEVENT_LIST(ArrayList<Model_Calander_Event> EVENT_LIST) {
        this.EVENT_LIST = EVENT_LIST;
    }

    public ArrayList<Model_Sub_Events> getEVENT_LIST_SUB() {
        return EVENT_LIST_SUB;
    }

    public void setEVENT_LIST_SUB(ArrayList<Model_Sub_Events> EVENT_LIST_SUB) {
        this.EVENT_LIST_SUB = EVENT_LIST_SUB;
    }

    public String getOUR_STORY() {
        return OUR_STORY;
    }

    public void setOUR_STORY(String OUR_STORY) {
        this.OUR_STORY = OUR_STORY;
    }

    public String getOUR_STORY_SOCIAL_LINK_BRIDE() {
        return OUR_STORY_SOCIAL_LINK_BRIDE;
    }

    public void setOUR_STORY_SOCIAL_LINK_BRIDE(String OUR_STORY_SOCIAL_LINK_BRIDE) {
        this.OUR_STORY_SOCIAL_LINK_BRIDE = OUR_STORY_SOCIAL_LINK_BRIDE;
    }

    public String getOUR_STORY_SOCIAL_LINK_GROOM() {
        return OUR_STORY_SOCIAL_LINK_GROOM;
    }

    public void setOUR_STORY_SOCIAL_LINK_GROOM(String OUR_STORY_SOCIAL_LINK_GROOM) {
        this.OUR_STORY_SOCIAL_LINK_GROOM = OUR_STORY_SOCIAL_LINK_GROOM;
    }

    public String getOUR_STORY_SOCIAL_LINK_OTHER() {
        return OUR_STORY_SOCIAL_LINK_OTHER;
    }

    public void setOUR_STORY_SOCIAL_LINK_OTHER(String OUR_STORY_SOCIAL_LINK_OTHER) {
        this.OUR_STORY_SOCIAL_LINK_OTHER = OUR_STORY_SOCIAL_LINK_OTHER;
    }

    public ArrayList<Model_Group> getALL_GROUPS() {
        return ALL_GROUPS;
    }

    public void setALL_GROUPS(ArrayList<Model_Group> ALL_GROUPS) {
        this.ALL_GROUPS = ALL_GROUPS;
    }

    public ArrayList<Model_Contact> getSELECTED_CONTACT() {
        return SELECTED_CONTACT;
    }

    public void setSELECTED_CONTACT(ArrayList<Model_Contact> SELECTED_CONTACT) {
        this.SELECTED_CONTACT = SELECTED_CONTACT;
    }

    public String getCONTENT() {
        return CONTENT;
    }

    public void setCONTENT(String CONTENT) {
        this.CONTENT = CONTENT;
    }

    /**
     * Image entries are plain strings, and additions are not checked, so the list may hold
     * duplicates or empty strings.
     */
    public ArrayList<String> getGALLERY_IMAGE() {
        return GALLERY_IMAGE;
    }

    public void setGALLERY_IMAGE(ArrayList<String> GALLERY_IMAGE) {
        this.GALLERY_IMAGE = GALLERY_IMAGE;
    }

    public String getFAMILY_NAME() {
        return FAMILY_NAME;
    }

    public void setFAMILY_NAME(String FAMILY_NAME) {
        this.FAMILY_NAME = FAMILY_NAME;
    }

    public String getFAMILY_RELATION_WITH_PERSONE() {
        return FAMILY_RELATION_WITH_PERSONE;
    }

    public void setFAMILY_RELATION_WITH_PERSONE(String FAMILY_RELATION_WITH_PERSONE) {
        this.FAMILY_RELATION_WITH_PERSONE = FAMILY_RELATION_WITH_PERSONE;
    }

    public String getFAMILY_CONTACT_NO() {
        return FAMILY_CONTACT_NO;
    }

    public void setFAMILY_CONTACT_NO(String FAMILY_CONTACT_NO) {
        this.FAMILY_CONTACT_NO = FAMILY_CONTACT_NO;
    }

    public String getFAMILY_EMAIL_ID() {
        return FAMILY_EMAIL_ID;
    }

    public void setFAMILY_EMAIL_ID(String FAMILY_EMAIL_ID) {
        this.FAMILY_EMAIL_ID = FAMILY_EMAIL_ID;
    }

    public String getINVITATIONTITLE() {
        return INVITATIONTITLE;
    }

    public void setINVITATIONTITLE(String INVITATIONTITLE) {
        this.INVITATIONTITLE = INVITATIONTITLE;
    }

    public String getINVITATIONLATLONG() {
        return INVITATIONLATLONG;
    }

    public void setINVITATIONLATLONG(String INVITATIONLATLONG) {
        this.INVITATIONLATLONG = INVITATIONLATLONG;
    }

    public String getINVITATIONDATE() {
        return INVITATIONDATE;
    }

    public void setINVITATIONDATE(String INVITATIONDATE) {
        this.INVITATIONDATE = INVITATIONDATE;
    }

    public String getINVITATIONADDRESS1() {
        return INVITATIONADDRESS1;
    }

    public void setINVITATIONADDRESS1(String INVITATIONADDRESS1) {
        this.INVITATIONADDRESS1 = INVITATIONADDRESS1;
    }

    public String getINVITATIONCITY() {
        return INVITATIONCITY;
    }

    public void setINVITATIONCITY(String INVITATIONCITY) {
        this.INVITATIONCITY = INVITATIONCITY;
    }

    public String getINVITATIONADDRESS2() {
        return INVITATIONADDRESS2;
    }

    public void setINVITATIONADDRESS2(String INVITATIONADDRESS2) {
        this.INVITATIONADDRESS2 = INVITATIONADDRESS2;
    }

    public String getINVITATIONNAME() {
        return INVITATIONNAME;
    }

    public void setINVITATIONNAME(String INVITATIONNAME) {
        this.INVITATIONNAME = INVITATIONNAME;
    }

    public String getINVITATIONMRNAME() {
        return INVITATIONMRNAME;
    }

    public void setINVITATIONMRNAME(String INVITATIONMRNAME) {
        this.INVITATIONMRNAME = INVITATIONMRNAME;
    }

    public String getINVITATIONMRSNAME() {
        return INVITATIONMRSNAME;
    }

    public void setINVITATIONMRSNAME(String INVITATIONMRSNAME) {
        this.INVITATIONMRSNAME = INVITATIONMRSNAME;
    }

    public String getBRIDENAME() {
        return BRIDENAME;
    }

    public void setBRIDENAME(String BRIDENAME) {
        this.BRIDENAME = BRIDENAME;
    }

    public String getBRIDEFATHERNAME() {
        return BRIDEFATHERNAME;
    }

    public void setBRIDEFATHERNAME(String BRIDEFATHERNAME) {
        this.BRIDEFATHERNAME = BRIDEFATHERNAME;
    }

    public String getBRIDEMOTHERNAME() {
        return BRIDEMOTHERNAME;
    }

    public void setBRIDEMOTHERNAME(String BRIDEMOTHERNAME) {
        this.BRIDEMOTHERNAME = BRIDEMOTHERNAME;
    }

    public String getBRIDECONTACTNUMBER() {
        return BRIDECONTACTNUMBER;
    }

    public void setBRIDECONTACTNUMBER(String BRIDECONTACTNUMBER) {
        this.BRIDECONTACTNUMBER = BRIDECONTACTNUMBER;
    }

    public String getGROOMNAME() {
        return GROOMNAME;
    }

    public void setGROOMNAME(String GROOMNAME) {
        this.GROOMNAME = GROOMNAME;
    }

    public String getGROOMFATHERNAME() {
        return GROOMFATHERNAME;
    }

    public void setGROOMFATHERNAME(String GROOMFATHERNAME) {
        this.GROOMFATHERNAME = GROOMFATHERNAME;
    }

    public String getGROOMMOTHERNAME() {
        return GROOMMOTHERNAME;
    }

    public void setGROOMMOTHERNAME(String GROOMMOTHERNAME) {
        this.GROOMMOTHERNAME = GROOMMOTHERNAME;
    }

    public String getGROOMCONTACTNUMBER() {
        return GROOMCONTACTNUMBER;
    }

    public void setGROOMCONTACTNUMBER(String GROOMCONTACTNUMBER) {
        this.GROOMCONTACTNUMBER = GROOMCONTACTNUMBER;
    }

    public String getBRIDEIMAGE() {
        return BRIDEIMAGE;
    }

    public void setBRIDEIMAGE(String BRIDEIMAGE) {
        this.BRIDEIMAGE = BRIDEIMAGE;
    }

    public String getGROOMIMAGE() {
        return GROOMIMAGE;
    }

    public void setGROOMIMAGE(String GROOMIMAGE) {
        this.GROOMIMAGE = GROOMIMAGE;
    }

    public String getFAMILY_IMAGE_PATH() {
        return FAMILY_IMAGE_PATH;
    }

    public void setFAMILY_IMAGE_PATH(String FAMILY_IMAGE_PATH) {
        this.FAMILY_IMAGE_PATH = FAMILY_IMAGE_PATH;
    }

    public int getEVENT_TYPE() {
        return EVENT_TYPE;
    }

    /**
     * Assigns the parameter to EVENT_TYPE without a range check, so any int is accepted, negatives
     * included.
     */
    public void setEVENT_TYPE(int EVENT_TYEP) {
        this.EVENT_TYPE = EVENT_TYEP;
    }

    public String getPLAN() {
        return PLAN;
    }

    public void setPLAN(String PLAN) {
        this.PLAN = PLAN;
    }

    public String getTITLE_FONT_FAMILY() {
        return TITLE_FONT_FAMILY;
    }

    public void setTITLE_FONT_FAMILY(String TITLE_FONT_FAMILY) {
        this.TITLE_FONT_FAMILY = TITLE_FONT_FAMILY;
    }

    public int getTITLE_FONT_SIZE() {
        return TITLE_FONT_SIZE;
    }

    public void setTITLE_FONT_SIZE(int TITLE_FONT_SIZE) {
        this.TITLE_FONT_SIZE = TITLE_FONT_SIZE;
    }

    public String getTITLE_FONT_COLOR() {
        return TITLE_FONT_COLOR;
    }

    public void setTITLE_FONT_COLOR(String TITLE_FONT_COLOR) {
        this.TITLE_FONT_COLOR = TITLE_FONT_COLOR;
    }

    public String getCONTENT_FONT_FAMILY() {
        return CONTENT_FONT_FAMILY;
    }

    public void setCONTENT_FONT_FAMILY(String CONTENT_FONT_FAMILY) {
        this.CONTENT_FONT_FAMILY = CONTENT_FONT_FAMILY;
    }

    public int getCONTENT_FONT_SIZE() {
        return CONTENT_FONT_SIZE;
    }

    public void setCONTENT_FONT_SIZE(int CONTENT_FONT_SIZE) {
        this.CONTENT_FONT_SIZE = CONTENT_FONT_SIZE;
    }

    public String getCONTENT_FONT_COLOR() {
        return CONTENT_FONT_COLOR;
    }

    public void setCONTENT_FONT_COLOR(String CONTENT_FONT_COLOR) {
        this.CONTENT_FONT_COLOR = CONTENT_FONT_COLOR;
    }

    public String getCOVER_IMAGE_PATH() {
        return COVER_IMAGE_PATH;
    }

    /**
     * Unlike the initial value, a null passed here is stored, after which getCOVER_IMAGE_PATH
     * returns null.
     */
    public void setCOVER_IMAGE_PATH(String COVER_IMAGE_PATH) {
        this.COVER_IMAGE_PATH = COVER_IMAGE_PATH;
    }

    public String getBACKGROUND_COLOR() {
        return BACKGROUND_COLOR;
    }

    public void setBACKGROUND_COLOR(String BACKGROUND_COLOR) {
        this.BACKGROUND_COLOR = BACKGROUND_COLOR;
    }
}
