/*
 * Holds one post as a serializable bean: identifiers, text, media, poster details, counts and the
 * lists of media, praises and comments, each set and read through plain accessors. Counts such as
 * totalComent and totalPraise are kept as strings, while sortOrder is an int. The three lists are
 * raw Lists whose element types are not fixed here. Setters store the passed list object itself
 * and getters return that same object, so changes made through either reference show up in the
 * post.
 */
package com.rallevel.vxin.dynamic.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostData implements Serializable {

    private String postId;
    private String postTheme;
    private String postContent;
    private String postMedia;
    private String type;
    private String createAt;
    private String assetName;
    private String location;
    private String distance;
    private String groupId;
    private String name;
    private String mobile;
    /**
     * Counts are strings, so a value such as "12" is kept as text and must be parsed before any
     * arithmetic.
     */
    private String totalComent;
    private String mainWeb;
    private String homeMedia;
    private String totalPraise;
    private String postIndex;
    private String assetTypeId;
    private String assetId;
    private String commentId;
    /**
     * A primitive, so it reads 0 until setSortOrder is called.
     */
    private int sortOrder;
    /**
     * Raw list; getMediaList returns exactly the object last passed to setMediaList, or null if
     * none was set.
     */
    private List mediaList;
    private List praiseList;
    private List commentList;
    /**
     * False until setLiked is called with true.
     */
    private boolean liked;
    private boolean deleted = false;

    /**
     * Starts as the string "0" rather than null, unlike totalPraise, which stays null until it is
     * set.
     */
    private String praiseCount = "0";

    /**
     * Created with each instance, so it is never null; as a HashMap it serializes with the post,
     * provided its entries are serializable too.
     */
    private Map extras = new HashMap();

    public String getAssetId(){
        return assetId;
    }

    public void setSortOrder(int o){
        this.sortOrder = o;
    }
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setMediaList(List list){
        this.mediaList = list;
    }

    public void setLiked(boolean b){
        this.liked = b;
    }

    public String getAssetTypeId(){
        return assetTypeId;
    }

    public void setAssetId(String assetId){
        this.assetId = assetId;
    }

    public void setPraiseList(List list){
        this.praiseList = list;
    }

    public String getAssetName(){
        return assetName;
    }

    public void setAssetTypeId(String assetTypeId){
        this.assetTypeId = assetTypeId;
    }



    public void setCommentList(List list){
        this.commentList = list;
    }

    public String getPostIndex() {
        return postIndex;
    }

    public void setAssetName(String assetName){
        this.assetName = assetName;
    }


    public String getPostId() {
        return postId;
    }

    public void setPostIndex(String postIndex) {
        this.postIndex = postIndex;
    }

    public String getPostTheme() {
        return postTheme;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPostContent() {
        return postContent;
    }

    public void setPostTheme(String postTheme) {
        this.postTheme = postTheme;
    }

    public String getPostMedia() {
        return postMedia;
    }

    public void setPostContent(String postContent) {
        this.postContent = postContent;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setPostMedia(String postMedia) {
        this.postMedia = postMedia;
    }

    public String getLocation() {
        return location;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getMobile() {
        return mobile;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTotalComent() {
        return totalComent;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List getMediaList() {
        return mediaList;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTotalPraise() {
        return totalPraise;
    }

    public void setTotalComent(String totalComent) {
        this.totalComent = totalComent;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setTotalPraise(String totalPraise) {
        this.totalPraise = totalPraise;
    }

    public List getPraiseList() {
        return praiseList;
    }

    public void setCommentId(String commentId){
        this.commentId = commentId;
    }

    public List getCommentList() {
        return commentList;
    }

    public String getCommentId(){
        return commentId;
    }


    /**
     * Output starts with "TaskData[" and uses the lowercase label mainweb for the mainWeb field.
     */
    @Override
    public String toString() {
        // Includes the poster's name and mobile. Leaves out postIndex, assetId, assetTypeId, commentId,
        // totalPraise, sortOrder, liked, praiseCount and all lists.
        return "TaskData[postId=" + postId + ", postTheme=" + postTheme +
                ", postContent=" + postContent + ", postMedia=" + postMedia +
                ", type=" + type + ", createAt=" + createAt +
                ", location=" + location + ", name=" + name + ", mobile=" + mobile + ", totalComent=" + totalComent +
                ", distance=" + distance + ", mainweb=" + mainWeb + " , homeMedia=" + homeMedia + "]";
    }

}
