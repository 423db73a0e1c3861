/*
 * Holds one snapshot of weather readings as a plain data object. Seven nested groups are created
 * with the object and kept in final fields, so callers fill them through setters rather than
 * replacing them. location and iconData start null and are assigned directly. No code here
 * computes, checks or converts any value, so every number keeps whatever the caller stores and
 * unset primitives read as zero or false. Only the Wind group builds a text dump of itself.
 */
package it.zenreno.togglestatuswidget.model;

public class OpenWeatherWeather {

    /**
     * Final and created eagerly, so each group reference is never null and stays the same object
     * for the life of this instance; only the values inside change.
     */
    public final CurrentCondition currentCondition = new CurrentCondition();
    public final Temperature temperature = new Temperature();
    public final Wind wind = new Wind();
    public final Rain rain = new Rain();
    public final Snow snow = new Snow();
    public final Clouds clouds = new Clouds();
    public final Other other = new Other();
    /**
     * Left null until a caller assigns it, unlike the groups above, so readers must check for
     * null.
     */
    public OpenWeatherLocation location;
    /**
     * Raw bytes with no length or format check here; null until assigned.
     */
    public byte[] iconData;

    /**
     * Mutable holder for the condition fields; a field never set returns 0, 0f or null, which a
     * reader cannot tell apart from a stored zero.
     */
    public static class CurrentCondition {
        private int weatherId;
        private String condition;
        private String descr;
        private String icon;
        private float pressure;
        private float humidity;
        /**
         * Kept as a long, so it holds whole numbers only, unlike the float pressure and humidity.
         */
        private long visibility;

        public int getWeatherId() {
            return weatherId;
        }

        public void setWeatherId(int weatherId) {
            this.weatherId = weatherId;
        }

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public String getDescr() {
            return descr;
        }

        public void setDescr(String descr) {
            this.descr = descr;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public float getPressure() {
            return pressure;
        }

        public void setPressure(float pressure) {
            this.pressure = pressure;
        }

        public float getHumidity() {
            return humidity;
        }

        public void setHumidity(float humidity) {
            this.humidity = humidity;
        }

        public long getVisibility() {
            return visibility;
        }

        public void setVisibility(long visibility) {
            this.visibility = visibility;
        }

    }

    /**
     * All four values default to 0f, so an unfilled temperature group reads as zero rather than as
     * missing.
     */
    public static class Temperature {
        private float temp;
        private float minTemp;
        private float maxTemp;
        private float feelsLike;

        public float getTemp() {
            return temp;
        }

        public void setTemp(float temp) {
            this.temp = temp;
        }

        public float getMinTemp() {
            return minTemp;
        }

        public void setMinTemp(float minTemp) {
            this.minTemp = minTemp;
        }

        public float getMaxTemp() {
            return maxTemp;
        }

        public void setMaxTemp(float maxTemp) {
            this.maxTemp = maxTemp;
        }

        public float getFeelsLike() {
            return feelsLike;
        }

        public void setFeelsLike(float feelsLike) {
            this.feelsLike = feelsLike;
        }
    }

    public static class Wind {
        private float speed;
        private float deg;
        private float gust;

        public float getSpeed() {
            return speed;
        }

        public void setSpeed(float speed) {
            this.speed = speed;
        }

        public float getDeg() {
            return deg;
        }

        public void setDeg(float deg) {
            this.deg = deg;
        }

        public float getGust() {
            return gust;
        }

        public void setGust(float gust) {
            this.gust = gust;
        }

        @Override
        public String toString() {
            // Builds a header line followed by one labelled line per field. For speed 3.5, deg 90
            // and gust 0 it gives "Weather Wind : ", "Speed : 3.5", "Deg : 90.0" and "Gust : 0.0",
            // each ended by a newline.
            StringBuilder buf = new StringBuilder();
            buf.append("Weather Wind : \n");
            buf.append("Speed : ").append(speed).append("\n");
            buf.append("Deg : ").append(deg).append("\n");
            buf.append("Gust : ").append(gust).append("\n");
            return buf.toString();
        }
    }

    /**
     * Holds four independent values with no link enforced between ammount and the one-hour or
     * three-hour amounts; time is kept as a string and never parsed here.
     */
    public static class Rain {
        private float ammount;
        private float onehourAmount;
        private float threehourAmount;
        private String time;

        public float getAmmount() {
            return ammount;
        }

        public void setAmmount(float ammount) {
            this.ammount = ammount;
        }

        public float getOnehourAmount() {
            return onehourAmount;
        }

        public void setOnehourAmount(float onehourAmount) {
            this.onehourAmount = onehourAmount;
        }

        public float getThreehourAmount() {
            return threehourAmount;
        }

        public void setThreehourAmount(float threehourAmount) {
            this.threehourAmount = threehourAmount;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

    }

    /**
     * Same fields as Rain but a separate type, so a Rain instance cannot be stored where a Snow is
     * expected.
     */
    public static class Snow {
        private float ammount;
        private float onehourAmount;
        private float threehourAmount;
        private String time;

        public float getAmmount() {
            return ammount;
        }

        public void setAmmount(float ammount) {
            this.ammount = ammount;
        }

        public float getOnehourAmount() {
            return onehourAmount;
        }

        public void setOnehourAmount(float onehourAmount) {
            this.onehourAmount = onehourAmount;
        }

        public float getThreehourAmount() {
            return threehourAmount;
        }

        public void setThreehourAmount(float threehourAmount) {
            this.threehourAmount = threehourAmount;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

    }


    public static class Clouds {

        /**
         * Whole-number value with no range check; any int, negative included, is accepted.
         */
        private int perc;

        public int getPerc() {
            return perc;
        }

        public void setPerc(int perc) {
            this.perc = perc;
        }

    }

    public static class Other {

        /**
         * Both values are stored exactly as given, with no time zone or unit conversion applied
         * here; metric reads false until set.
         */
        private long datetime;
        private boolean metric;

        public long getDatetime() {
            return datetime;
        }

        public void setDatetime(long datetime) {
            this.datetime = datetime;
        }

        public boolean getMetric() {
            return metric;
        }

        public void setMetric(boolean metric) {
            this.metric = metric;
        }

    }


}
