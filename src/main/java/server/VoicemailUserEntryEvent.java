package server;

/**
 * A plain holder of contact fields. Every boxed field starts as null, meaning unset, and getters
 * return that null as-is. Unboxing a Boolean, Integer or Double getter into a primitive while it
 * is null throws NullPointerException.
 */
public class VoicemailUserEntryEvent extends AttributeHolder {
   
   private String firstName;
   private Boolean enabled;
   private String lastName;
   private Boolean hidden;
   private Boolean muted;
   /**
    * This is primitive, unlike the other numeric fields. It starts at 0 and cannot be unset, so 0
    * is indistinguishable from never set.
    */
   private int count;
   private Boolean active;
   private String phone;
   private String email;
   private String address;
   private ComponentSession account;
   private String company;
   private String title;
   private String language;
   private String notes;
   private Integer rank;
   private Integer weight;
   private Integer score;
   private Integer level;
   private String region;
   private Boolean verified;
   private Integer order;
   private Boolean favorite;
   private String nickname;
   private String suffix;
   private String type;
   private String code;
   private String middleName;
   private String prefix;
   private Double rating;
   
   public VoicemailUserEntryEvent(Object parent) {
      super(parent);
   }
   
   public String getFirstName() {
      return firstName;
   }
   
   public Boolean getEnabled() {
      return enabled;
   }
   
   public String getLastName() {
      return lastName;
   }
   
   public Boolean getHidden() {
      return hidden;
   }
   
   public Boolean getMuted() {
      return muted;
   }
   
   /**
    * Never null. Returns 0 when setCount was never called.
    */
   public int getCount() {
      return count;
   }
   
   public Boolean getActive() {
      return active;
   }
   
   public String getPhone() {
      return phone;
   }
   
   public String getEmail() {
      return email;
   }
   
   public String getAddress() {
      return address;
   }
   
   /**
    * Returns the stored reference itself, so changes made through it show here.
    */
   public ComponentSession getAccount() {
      return account;
   }
   
   public String getCompany() {
      return company;
   }
   
   public String getTitle() {
      return title;
   }
   
   public String getLanguage() {
      return language;
   }
   
   public String getNotes() {
      return notes;
   }
   
   public Integer getRank() {
      return rank;
   }
   
   public Integer getWeight() {
      return weight;
   }
   
   public Integer getScore() {
      return score;
   }
   
   public Integer getLevel() {
      return level;
   }
   
   public String getRegion() {
      return region;
   }
   
   public Boolean getVerified() {
      return verified;
   }
   
   public Integer getOrder() {
      return order;
   }
   
   public Boolean getFavorite() {
      return favorite;
   }
   
   public String getNickname() {
      return nickname;
   }
   
   public String getSuffix() {
      return suffix;
   }
   
   public String getType() {
      return type;
   }
   
   public String getCode() {
      return code;
   }
   
   public String getMiddleName() {
      return middleName;
   }
   
   public String getPrefix() {
      return prefix;
   }
   
   /**
    * Null when no rating was set. The Double is not checked against any range.
    */
   public Double getRating() {
      return rating;
   }
   
   public void setFirstName(String firstName) {
      this.firstName = firstName;
   }
   
   public void setEnabled(Boolean enabled) {
      this.enabled = enabled;
   }
   
   public void setLastName(String lastName) {
      this.lastName = lastName;
   }
   
   public void setHidden(Boolean hidden) {
      this.hidden = hidden;
   }
   
   public void setMuted(Boolean muted) {
      this.muted = muted;
   }
   
   public void setCount(int count) {
      this.count = count;
   }
   
   public void setActive(Boolean active) {
      this.active = active;
   }
   
   public void setPhone(String phone) {
      this.phone = phone;
   }
   
   public void setEmail(String email) {
      this.email = email;
   }
   
   public void setAddress(String address) {
      this.address = address;
   }
   
   /**
    * Stores the given reference without copying it. Passing null clears the account.
    */
   public void setAccount(ComponentSession account) {
      this.account = account;
   }
   
   public void setCompany(String company) {
      this.company = company;
   }
   
   public void setTitle(String title) {
      this.title = title;
   }
   
   public void setLanguage(String language) {
      this.language = language;
   }
   
   public void setNotes(String notes) {
      this.notes = notes;
   }
   
   public void setRank(Integer rank) {
      this.rank = rank;
   }
   
   public void setWeight(Integer weight) {
      this.weight = weight;
   }
   
   public void setScore(Integer score) {
      this.score = score;
   }
   
   public void setLevel(Integer level) {
      this.level = level;
   }
   
   public void setRegion(String region) {
      this.region = region;
   }
   
   public void setVerified(Boolean verified) {
      this.verified = verified;
   }
   
   public void setOrder(Integer order) {
      this.order = order;
   }
   
   public void setFavorite(Boolean favorite) {
      this.favorite = favorite;
   }
   
   public void setNickname(String nickname) {
      this.nickname = nickname;
   }
   
   public void setSuffix(String suffix) {
      this.suffix = suffix;
   }
   
   public void setType(String type) {
      this.type = type;
   }
   
   public void setCode(String code) {
      this.code = code;
   }
   
   public void setMiddleName(String middleName) {
      this.middleName = middleName;
   }
   
   public void setPrefix(String prefix) {
      this.prefix = prefix;
   }
   
   public void setRating(Double rating) {
      this.rating = rating;
   }
}
