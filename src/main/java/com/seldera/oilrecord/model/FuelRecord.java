/*
 * Holds fuel-log data as a mutable object whose fields are public and also reachable through
 * matching getters and setters, so reading or writing either way has the same effect. Three
 * constructors fill three overlapping subsets of the fields: one for a named car entry, one for a
 * dated summary with a count, and one for a single entry tied to a masterId. Any field a
 * constructor skips keeps its Java default of 0, 0.0 or null.
 */
package com.seldera.oilrecord.model;

public class FuelRecord {
	public int id;
	public String activeYn;
	public String titleName;
	public String carName;
	public String carNumber;
	public String useYn;
	public String regDate;
	/**
	 * oilCount is a String, unlike the int count below, and among the constructors only the
	 * car-level one sets it.
	 */
	public String oilCount;
	public int masterId;
	public String insertdate;
	public int amount;
	public int literAmount;
	public int totalDistance;
	public int distance;
	public double oilCapacity;
	public double economy;
	public String memo;
	public String cardCash;
	public String oilKind;
	public String date;
	public int count;
	
	/**
	 * Leaves every field at its default; callers then fill it through setters or the public
	 * fields.
	 */
	public FuelRecord() {
		super();
	}

	/**
	 * The parameter order differs from the field order, since oilKind and memo come before
	 * oilCount. All parameters but id are Strings, so swapped arguments still compile. amount, the
	 * distances, masterId and the other numeric fields stay 0.
	 */
	public FuelRecord(int id, String activeYn, String titleName, String carName, String carNumber,
			String oilKind, String memo, String oilCount, String useYn, String regDate) {
		super();
		this.id = id;
		this.activeYn = activeYn;
		this.titleName = titleName;
		this.carName = carName;
		this.carNumber = carNumber;
		this.oilKind = oilKind;
		this.memo = memo;
		this.oilCount = oilCount;
		this.useYn = useYn;
		this.regDate = regDate;
	}
	
	/**
	 * Fills only the summary fields; id and masterId stay 0, and every String except date stays
	 * null. amount, literAmount and distance are ints while oilCapacity and economy are doubles,
	 * so a fractional amount must be rounded before it is passed.
	 */
	public FuelRecord(String date, int count, int amount, int literAmount, int distance, double oilCapacity, double economy) {
		super();
		this.date = date;
		this.count = count;
		this.amount = amount;
		this.literAmount = literAmount;
		this.distance = distance;
		this.oilCapacity = oilCapacity;
		this.economy = economy;
	}
		
	/**
	 * Four int parameters sit side by side in the order amount, literAmount, totalDistance,
	 * distance, followed by the doubles oilCapacity and economy, so swapping two of the same type
	 * compiles silently. titleName, carName, carNumber, activeYn, oilCount, date and count are
	 * left unset.
	 */
	public FuelRecord(int id, int masterId, String insertdate, int amount, int literAmount, int totalDistance, int distance,
			double oilCapacity, double economy, String memo, String cardCash, String oilKind, String useYn, String regDate) {
		super();
		this.id = id;
		this.masterId = masterId;
		this.insertdate = insertdate;
		this.amount = amount;
		this.literAmount = literAmount;
		this.totalDistance = totalDistance;
		this.distance = distance;
		this.oilCapacity = oilCapacity;
		this.economy = economy;
		this.memo = memo;
		this.cardCash = cardCash;
		this.oilKind = oilKind;
		this.useYn = useYn;
		this.regDate = regDate;
	}

	public String getActiveYn() {
		return activeYn;
	}

	public int getAmount() {
		return amount;
	}

	public String getCarName() {
		return carName;
	}

	public String getCarNumber() {
		return carNumber;
	}

	public String getCardCash() {
		return cardCash;
	}

	public int getCount() {
		return count;
	}

	public String getDate() {
		return date;
	}

	public int getDistance() {
		return distance;
	}

	public double getEconomy() {
		return economy;
	}

	public int getId() {
		return id;
	}

	public String getInsertdate() {
		return insertdate;
	}

	public int getLiterAmount() {
		return literAmount;
	}

	public int getMasterId() {
		return masterId;
	}

	public String getMemo() {
		return memo;
	}

	public double getOilCapacity() {
		return oilCapacity;
	}

	public String getOilCount() {
		return oilCount;
	}

	public String getOilKind() {
		return oilKind;
	}

	public String getRegDate() {
		return regDate;
	}

	public String getTitleName() {
		return titleName;
	}

	public int getTotalDistance() {
		return totalDistance;
	}

	public String getUseYn() {
		return useYn;
	}

	public void setActiveYn(String activeYn) {
		this.activeYn = activeYn;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setCarName(String carName) {
		this.carName = carName;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public void setCardCash(String cardCash) {
		this.cardCash = cardCash;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setEconomy(double economy) {
		this.economy = economy;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setInsertdate(String insertdate) {
		this.insertdate = insertdate;
	}

	public void setLiterAmount(int literAmount) {
		this.literAmount = literAmount;
	}

	public void setMasterId(int masterId) {
		this.masterId = masterId;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setOilCapacity(double oilCapacity) {
		this.oilCapacity = oilCapacity;
	}

	public void setOilCount(String oilCount) {
		this.oilCount = oilCount;
	}

	public void setOilKind(String oilKind) {
		this.oilKind = oilKind;
	}

	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public void setTotalDistance(int totalDistance) {
		this.totalDistance = totalDistance;
	}

	public void setUseYn(String useYn) {
		this.useYn = useYn;
	}

	/**
	 * Lists all twenty-one fields whichever constructor was used, so unset Strings print as null
	 * and unset numbers as 0 or 0.0. For example, a record from the summary constructor prints
	 * id=0 and memo='null'.
	 */
	@Override
	public String toString() {
		return "BaseVo{" +
				"id=" + id +
				", activeYn='" + activeYn + '\'' +
				", titleName='" + titleName + '\'' +
				", carName='" + carName + '\'' +
				", carNumber='" + carNumber + '\'' +
				", useYn='" + useYn + '\'' +
				", regDate='" + regDate + '\'' +
				", oilCount='" + oilCount + '\'' +
				", masterId=" + masterId +
				", insertdate='" + insertdate + '\'' +
				", amount=" + amount +
				", literAmount=" + literAmount +
				", totalDistance=" + totalDistance +
				", distance=" + distance +
				", oilCapacity=" + oilCapacity +
				", economy=" + economy +
				", memo='" + memo + '\'' +
				", cardCash='" + cardCash + '\'' +
				", oilKind='" + oilKind + '\'' +
				", date='" + date + '\'' +
				", count='" + count + '\'' +
				'}';
	}
}
