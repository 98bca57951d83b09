/*
 * Holds a product-review response as plain mutable beans. The outer object carries msg, an int
 * error and one DataBean. The DataBean carries string counters, paging values and the list of
 * RateList entries, and each entry nests share, interaction, SKU, picture and appended-review
 * objects. No method computes anything: every getter returns the stored reference and every setter
 * replaces it. Under a name-matching mapper such as Gson, any key absent from the input leaves its
 * field null or 0, so callers must check for null at each level before going deeper.
 */
package com.welrivio.shengzhuanbao.data;

import java.util.List;

public class ProductComment {

    private String msg;
    /**
     * Null whenever the input has no data object, so check getData() before reading counts or
     * rateList.
     */
    private DataBean data;
    /**
     * Primitive int, so under name-matching mapping a response that omits this key reads as 0, the
     * same as an explicit 0; the two cases cannot be told apart here.
     */
    private int error;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    /**
     * Every counter here is kept as a String, not a number, so a value such as "12" must be parsed
     * by the caller. Integer.parseInt throws NumberFormatException on null or non-digit text, so
     * guard or catch before doing arithmetic with any of these counts.
     */
    public static class DataBean {

        private String allowInteract;
        private String foldCount;
        private String feedVideoCount;
        private String feedStoreCount;
        private String feedAllCount;
        private String from;
        private String skuFilter;
        /**
         * Both paging values are text: total "45" and totalPage "3" become the ints 45 and 3 only
         * after parsing, and nothing here checks that the two agree.
         */
        private String total;
        private String totalPage;
        private String latestSort;
        private String feedPicCount;
        private String userType;
        /**
         * Null, not empty, when the key is missing, while an empty JSON array gives a list of size
         * zero, so code that iterates should test for both.
         */
        private List<RateList> rateList;
        private String canReport;
        private String feedAppendCount;

        public String getFeedVideoCount() {
            return feedVideoCount;
        }

        public void setFeedVideoCount(String feedVideoCount) {
            this.feedVideoCount = feedVideoCount;
        }

        public String getCanReport() {
            return canReport;
        }

        public void setCanReport(String canReport) {
            this.canReport = canReport;
        }

        public String getFeedAppendCount() {
            return feedAppendCount;
        }

        public void setFeedAppendCount(String feedAppendCount) {
            this.feedAppendCount = feedAppendCount;
        }

        public String getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(String totalPage) {
            this.totalPage = totalPage;
        }

        public String getAllowInteract() {
            return allowInteract;
        }

        public void setAllowInteract(String allowInteract) {
            this.allowInteract = allowInteract;
        }

        public String getLatestSort() {
            return latestSort;
        }

        public void setLatestSort(String latestSort) {
            this.latestSort = latestSort;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getFeedPicCount() {
            return feedPicCount;
        }

        public void setFeedPicCount(String feedPicCount) {
            this.feedPicCount = feedPicCount;
        }

        public String getSkuFilter() {
            return skuFilter;
        }

        public void setSkuFilter(String skuFilter) {
            this.skuFilter = skuFilter;
        }

        public String getFeedAllCount() {
            return feedAllCount;
        }

        public void setFeedAllCount(String feedAllCount) {
            this.feedAllCount = feedAllCount;
        }

        public String getFeedStoreCount() {
            return feedStoreCount;
        }

        public void setFeedStoreCount(String feedStoreCount) {
            this.feedStoreCount = feedStoreCount;
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getFoldCount() {
            return foldCount;
        }

        public void setFoldCount(String foldCount) {
            this.foldCount = foldCount;
        }

        /**
         * Returns the stored list itself, so adding or removing through the returned reference
         * changes this DataBean's state.
         */
        public List<RateList> getRateList() {
            return rateList;
        }

        /**
         * Keeps the passed reference without copying, so later changes the caller makes to that
         * list show up here too.
         */
        public void setRateList(List<RateList> rateList) {
            this.rateList = rateList;
        }

        /**
         * One entry of the rate list. Its scalars are all Strings, and it holds four nested
         * objects (share, interactInfo, skuMap, appendedFeed) and two lists, any of which is null
         * when the entry lacks that key.
         */
        public static class RateList {

            /**
             * Kept as text like every scalar in this class, so any test on it is a string
             * comparison, and null means the entry lacked the key.
             */
            private String hasDetail;
            private String formalBlackUser;
            private String goldUser;
            private String annoy;
            /**
             * Distinct from AppendedFeedBean.reply, so one entry can carry a value in either, both
             * or neither.
             */
            private String reply;
            private String userId;
            private String allowComment;
            private String userMark;
            private String id;
            private String rateType;
            private String userIndexURL;
            private String feedback;
            /**
             * Stored as received and never parsed or checked here, so sorting by it compares
             * strings, which gives date order only when every value uses the same zero-padded
             * format.
             */
            private String feedbackDate;
            private String auctionNumId;
            private String structTagEndSize;
            private String userStarPic;
            /**
             * Null when the entry has no share object, so getShare().getShareURL() needs a guard.
             */
            private ShareBean share;
            private String userStar;
            private String skuId;
            private String userNick;
            /**
             * Separate from DataBean.allowInteract: each is filled only from its own level of the
             * input, and neither value is copied to the other.
             */
            private String allowInteract;
            private String headFrameUrl;
            private InteractInfoBean interactInfo;
            private String headPicUrl;
            /**
             * Null when the entry has no SKU object; when present it holds only the one key that
             * SkuMapBean declares.
             */
            private SkuMapBean skuMap;
            /**
             * Plain strings kept apart from feedPicList; nothing here ties the two lists' sizes or
             * order together, so neither should be indexed by the other's positions.
             */
            private List<String> feedPicPathList;
            private List<FeedPicListBean> feedPicList;
            /**
             * Null for an entry with no appended section, so check it before calling
             * getAppendedFeed().getReply() or its picture lists.
             */
            private AppendedFeedBean appendedFeed;

            public String getHeadFrameUrl() {
                return headFrameUrl;
            }

            public void setHeadFrameUrl(String headFrameUrl) {
                this.headFrameUrl = headFrameUrl;
            }

            public String getAnnoy() {
                return annoy;
            }

            public void setAnnoy(String annoy) {
                this.annoy = annoy;
            }

            public String getUserIndexURL() {
                return userIndexURL;
            }

            public void setUserIndexURL(String userIndexURL) {
                this.userIndexURL = userIndexURL;
            }

            public String getFeedbackDate() {
                return feedbackDate;
            }

            public void setFeedbackDate(String feedbackDate) {
                this.feedbackDate = feedbackDate;
            }

            public String getAllowInteract() {
                return allowInteract;
            }

            public void setAllowInteract(String allowInteract) {
                this.allowInteract = allowInteract;
            }

            public String getStructTagEndSize() {
                return structTagEndSize;
            }

            public void setStructTagEndSize(String structTagEndSize) {
                this.structTagEndSize = structTagEndSize;
            }

            public String getFeedback() {
                return feedback;
            }

            public void setFeedback(String feedback) {
                this.feedback = feedback;
            }

            public String getHasDetail() {
                return hasDetail;
            }

            public void setHasDetail(String hasDetail) {
                this.hasDetail = hasDetail;
            }

            public String getRateType() {
                return rateType;
            }

            public void setRateType(String rateType) {
                this.rateType = rateType;
            }

            public String getHeadPicUrl() {
                return headPicUrl;
            }

            public void setHeadPicUrl(String headPicUrl) {
                this.headPicUrl = headPicUrl;
            }

            public String getUserNick() {
                return userNick;
            }

            public void setUserNick(String userNick) {
                this.userNick = userNick;
            }

            public String getAuctionNumId() {
                return auctionNumId;
            }

            public void setAuctionNumId(String auctionNumId) {
                this.auctionNumId = auctionNumId;
            }

            public ShareBean getShare() {
                return share;
            }

            public void setShare(ShareBean share) {
                this.share = share;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getReply() {
                return reply;
            }

            public void setReply(String reply) {
                this.reply = reply;
            }

            public String getSkuId() {
                return skuId;
            }

            public void setSkuId(String skuId) {
                this.skuId = skuId;
            }

            public String getUserStar() {
                return userStar;
            }

            public void setUserStar(String userStar) {
                this.userStar = userStar;
            }

            public String getUserStarPic() {
                return userStarPic;
            }

            public void setUserStarPic(String userStarPic) {
                this.userStarPic = userStarPic;
            }

            public String getUserMark() {
                return userMark;
            }

            public void setUserMark(String userMark) {
                this.userMark = userMark;
            }

            public InteractInfoBean getInteractInfo() {
                return interactInfo;
            }

            public void setInteractInfo(InteractInfoBean interactInfo) {
                this.interactInfo = interactInfo;
            }

            public SkuMapBean getSkuMap() {
                return skuMap;
            }

            public void setSkuMap(SkuMapBean skuMap) {
                this.skuMap = skuMap;
            }

            public String getFormalBlackUser() {
                return formalBlackUser;
            }

            public void setFormalBlackUser(String formalBlackUser) {
                this.formalBlackUser = formalBlackUser;
            }

            public String getGoldUser() {
                return goldUser;
            }

            public void setGoldUser(String goldUser) {
                this.goldUser = goldUser;
            }

            public String getAllowComment() {
                return allowComment;
            }

            public void setAllowComment(String allowComment) {
                this.allowComment = allowComment;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public AppendedFeedBean getAppendedFeed() {
                return appendedFeed;
            }

            public void setAppendedFeed(AppendedFeedBean appendedFeed) {
                this.appendedFeed = appendedFeed;
            }

            /**
             * Like every list getter here, returns the live list, so changing it changes this
             * entry.
             */
            public List<FeedPicListBean> getFeedPicList() {
                return feedPicList;
            }

            public void setFeedPicList(List<FeedPicListBean> feedPicList) {
                this.feedPicList = feedPicList;
            }

            public List<String> getFeedPicPathList() {
                return feedPicPathList;
            }

            public void setFeedPicPathList(List<String> feedPicPathList) {
                this.feedPicPathList = feedPicPathList;
            }

            /**
             * Both values stay as raw text, and nothing here converts shareSupport to a boolean,
             * so any test on it compares strings.
             */
            public static class ShareBean {

                private String shareURL;
                private String shareSupport;

                public String getShareURL() {
                    return shareURL;
                }

                public void setShareURL(String shareURL) {
                    this.shareURL = shareURL;
                }

                public String getShareSupport() {
                    return shareSupport;
                }

                public void setShareSupport(String shareSupport) {
                    this.shareSupport = shareSupport;
                }
            }

            /**
             * The counters arrive as Strings, so showing or adding to likeCount means parsing it
             * first ("7" becomes 7). A null or empty value must be handled before parsing, since
             * parsing it throws.
             */
            public static class InteractInfoBean {

                private String likeCount;
                private String readCount;
                private String commentCount;
                private String alreadyLike;

                public String getLikeCount() {
                    return likeCount;
                }

                public void setLikeCount(String likeCount) {
                    this.likeCount = likeCount;
                }

                public String getReadCount() {
                    return readCount;
                }

                public void setReadCount(String readCount) {
                    this.readCount = readCount;
                }

                public String getAlreadyLike() {
                    return alreadyLike;
                }

                public void setAlreadyLike(String alreadyLike) {
                    this.alreadyLike = alreadyLike;
                }

                public String getCommentCount() {
                    return commentCount;
                }

                public void setCommentCount(String commentCount) {
                    this.commentCount = commentCount;
                }
            }

            public static class SkuMapBean {

                private String 化妆品净含量;

                public String get化妆品净含量() {
                    return 化妆品净含量;
                }

                public void set化妆品净含量(String 化妆品净含量) {
                    this.化妆品净含量 = 化妆品净含量;
                }
            }

            /**
             * Has the same four fields as AppendFeedPicListBean, but the two are unrelated types.
             * A list of one cannot be passed where the other is expected, so shared display code
             * must handle each separately.
             */
            public static class FeedPicListBean {

                private String cover;
                private String thumbnail;
                private String fileId;
                private String status;

                public String getCover() {
                    return cover;
                }

                public void setCover(String cover) {
                    this.cover = cover;
                }

                public String getThumbnail() {
                    return thumbnail;
                }

                public void setThumbnail(String thumbnail) {
                    this.thumbnail = thumbnail;
                }

                public String getFileId() {
                    return fileId;
                }

                public void setFileId(String fileId) {
                    this.fileId = fileId;
                }

                public String getStatus() {
                    return status;
                }

                public void setStatus(String status) {
                    this.status = status;
                }
            }

            /**
             * intervalDay is text and needs parsing before any arithmetic. Its two picture lists
             * follow the same rule as feedPicList and feedPicPathList: nothing links their sizes.
             */
            public static class AppendedFeedBean {

                private String appendedFeedback;
                private String intervalDay;
                private String reply;
                private List<String> appendFeedPicPathList;
                private List<AppendFeedPicListBean> appendFeedPicList;

                public String getAppendedFeedback() {
                    return appendedFeedback;
                }

                public void setAppendedFeedback(String appendedFeedback) {
                    this.appendedFeedback = appendedFeedback;
                }

                public String getIntervalDay() {
                    return intervalDay;
                }

                public void setIntervalDay(String intervalDay) {
                    this.intervalDay = intervalDay;
                }

                public String getReply() {
                    return reply;
                }

                public void setReply(String reply) {
                    this.reply = reply;
                }

                public List<String> getAppendFeedPicPathList() {
                    return appendFeedPicPathList;
                }

                public void setAppendFeedPicPathList(List<String> appendFeedPicPathList) {
                    this.appendFeedPicPathList = appendFeedPicPathList;
                }

                public List<AppendFeedPicListBean> getAppendFeedPicList() {
                    return appendFeedPicList;
                }

                public void setAppendFeedPicList(List<AppendFeedPicListBean> appendFeedPicList) {
                    this.appendFeedPicList = appendFeedPicList;
                }

                /**
                 * Declared static, like every nested class here, so instances need no enclosing
                 * AppendedFeedBean and a reflective mapper can build them on its own.
                 */
                public static class AppendFeedPicListBean {

                    private String cover;
                    private String thumbnail;
                    private String fileId;
                    private String status;

                    public String getCover() {
                        return cover;
                    }

                    public void setCover(String cover) {
                        this.cover = cover;
                    }

                    public String getThumbnail() {
                        return thumbnail;
                    }

                    public void setThumbnail(String thumbnail) {
                        this.thumbnail = thumbnail;
                    }

                    public String getFileId() {
                        return fileId;
                    }

                    public void setFileId(String fileId) {
                        this.fileId = fileId;
                    }

                    public String getStatus() {
                        return status;
                    }

                    public void setStatus(String status) {
                        this.status = status;
                    }
                }
            }
        }
    }
}
