/*
 * Groups the three kinds of claimable reward: one CPA reward, a list of activity rewards with its
 * own status switch, and a list of official rewards. All three item types share the same core
 * fields: activity id, banner image, flag, title, amount, category and mycode. Each type keeps its
 * own spelling of those fields, for example banner_img against bannerImg and activity_id against
 * activityId. Every value is kept as a string.
 */
package com.welrivio.shengzhuanbao.data;

import java.util.List;

/**
 * The rewards the user may claim (cpaRegistReward / confirmationOfOrder response). Every item's
 * flag: "0" claimable, "1" exchanged, "2" condition not met, "3" limit reached.
 */
public class TakePrizeModel {
    /**
     * A single reward, not a list like the other two groups.
     */
    private CpaRewardInfoBean cpaRewardInfo;
    private ActRewardsInfoBean actRewardsInfo;
    private OfficialRewardAndUserInfoBean officialRewardAndUserInfo;

    public CpaRewardInfoBean getCpaRewardInfo() {
        return cpaRewardInfo;
    }

    public ActRewardsInfoBean getActRewardsInfo() {
        return actRewardsInfo;
    }

    public OfficialRewardAndUserInfoBean getOfficialRewardAndUserInfo() {
        return officialRewardAndUserInfo;
    }

    /**
     * The one CPA reward; its amount stays text, so parse it before doing any arithmetic.
     */
    public static class CpaRewardInfoBean {
        private String activityId;
        private String banner_img;
        /**
         * A string code: compare it with "0" to test whether the reward can be claimed.
         */
        private String flag;
        private String title;
        private String amount;
        private String category;
        /**
         * mycode is kept as received; nothing here checks or formats it.
         */
        private String mycode;

        public String getActivityId() {
            return activityId;
        }

        public String getBanner_img() {
            return banner_img;
        }

        public String getFlag() {
            return flag;
        }

        public String getTitle() {
            return title;
        }

        public String getAmount() {
            return amount;
        }

        public String getCategory() {
            return category;
        }

        public String getMycode() {
            return mycode;
        }
    }

    /**
     * Activity rewards; shown only when status is "1".
     */
    public static class ActRewardsInfoBean {
        private String status;
        private List<WxpbPosterGiftrewardListBean> wxpbPosterGiftrewardList;

        public String getStatus() {
            return status;
        }

        public List<WxpbPosterGiftrewardListBean> getWxpbPosterGiftrewardList() {
            return wxpbPosterGiftrewardList;
        }

        /**
         * One activity reward; unlike the CPA reward it carries an id of its own besides
         * activityId.
         */
        public static class WxpbPosterGiftrewardListBean {
            private String activityId;
            private String bannerImg;
            private String flag;
            private String title;
            private String amount;
            private String category;
            /**
             * Text here, unlike the int ids of RightBean and SortBean.Cates.
             */
            private String id;
            private String mycode;

            public String getActivityId() {
                return activityId;
            }

            public String getBannerImg() {
                return bannerImg;
            }

            public String getFlag() {
                return flag;
            }

            public String getTitle() {
                return title;
            }

            public String getAmount() {
                return amount;
            }

            public String getCategory() {
                return category;
            }

            public String getId() {
                return id;
            }

            public String getMycode() {
                return mycode;
            }
        }
    }

    /**
     * Holds only the list of official rewards; no user fields are mapped here.
     */
    public static class OfficialRewardAndUserInfoBean {
        private List<OfficialRewardListBean> officialRewardList;

        public List<OfficialRewardListBean> getOfficialRewardList() {
            return officialRewardList;
        }

        /**
         * One official reward; it adds official_id and open_id to the shared fields and uses the
         * underscore spelling for activity_id and banner_img.
         */
        public static class OfficialRewardListBean {
            private String activity_id;
            private String banner_img;
            private String flag;
            private String title;
            private String amount;
            private String category;
            private String official_id;
            /**
             * Read as text and returned unchanged.
             */
            private String open_id;
            private String id;
            private String mycode;

            public String getActivity_id() {
                return activity_id;
            }

            public String getBanner_img() {
                return banner_img;
            }

            public String getFlag() {
                return flag;
            }

            public String getTitle() {
                return title;
            }

            public String getAmount() {
                return amount;
            }

            public String getCategory() {
                return category;
            }

            public String getOfficial_id() {
                return official_id;
            }

            public String getOpen_id() {
                return open_id;
            }

            public String getId() {
                return id;
            }

            public String getMycode() {
                return mycode;
            }
        }
    }
}
