/*
 * A data model of a push payload: an int NextTime and a list of Push items. Each item has an id, a
 * title, an icon, content, a TimePeriod string, int TimeDelay and TimesDay values and a Target
 * string, all reached through plain getters and setters. Nothing here parses or checks these
 * values, and PushList stays null until it is set.
 */
package com.ixnevik.aidou.data.network.local;

import java.util.List;

public class PushBean {

    private int NextTime;
    private List<Push> PushList;

    public int getNextTime() {
        return NextTime;
    }

    public void setNextTime(int NextTime) {
        this.NextTime = NextTime;
    }

    public List<Push> getPushList() {
        return PushList;
    }

    public void setPushList(List<Push> PushList) {
        this.PushList = PushList;
    }

    /**
     * Push is a non-static inner class, so code that builds one by hand needs an enclosing
     * PushBean instance, as in bean.new Push().
     */
    public class Push {

        private int Id;
        private String Title;
        private String Icon;
        private String Content;
        /**
         * Kept as an unparsed string, so its format is up to the reader.
         */
        private String TimePeriod;
        private int TimeDelay;
        private int TimesDay;
        private String Target;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getIcon() {
            return Icon;
        }

        public void setIcon(String Icon) {
            this.Icon = Icon;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getTimePeriod() {
            return TimePeriod;
        }

        public void setTimePeriod(String TimePeriod) {
            this.TimePeriod = TimePeriod;
        }

        public int getTimeDelay() {
            return TimeDelay;
        }

        public void setTimeDelay(int TimeDelay) {
            this.TimeDelay = TimeDelay;
        }

        public int getTimesDay() {
            return TimesDay;
        }

        public void setTimesDay(int TimesDay) {
            this.TimesDay = TimesDay;
        }

        public String getTarget() {
            return Target;
        }

        public void setTarget(String Target) {
            this.Target = Target;
        }
    }
}
