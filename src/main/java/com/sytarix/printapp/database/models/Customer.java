package com.sytarix.printapp.database.models;

import com.sytarix.printapp.dto.CustomerDTO;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "CUSTOMER".
 */
public class Customer {

    private Long id;
    private String fName;
    private String lName;
    private String email;
    private String phone;
    private int numberOfOrders;
    private float totalAccumulatedBalance;

    private List<CustomerCC> creditCards;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CustomerDao myDao;

    public Customer() {
    }

    public Customer(Long id, String fName, String lName, String email, String phone, int numberOfOrders,
            float totalAccumulatedBalance) {
        this.id = id;
        this.fName = fName;
        this.lName = lName;
        this.email = email;
        this.phone = phone;
        this.numberOfOrders = numberOfOrders;
        this.totalAccumulatedBalance = totalAccumulatedBalance;
    }

    public Customer(CustomerDTO customerDTO) {
        this.id = customerDTO.getId();
        this.fName = customerDTO.getFName();
        this.lName = customerDTO.getLName();
        this.email = customerDTO.getEmail();
        this.phone = customerDTO.getPhone();
        this.numberOfOrders = customerDTO.getNumberOfOrders();
        this.totalAccumulatedBalance = customerDTO.getTotalAccumulatedBalance();
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCustomerDao() : null;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFName() {
        return this.fName;
    }

    public void setFName(String fName) {
        this.fName = fName;
    }

    public String getLName() {
        return this.lName;
    }

    public void setLName(String lName) {
        this.lName = lName;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getNumberOfOrders() {
        return this.numberOfOrders;
    }

    public void setNumberOfOrders(int numberOfOrders) {
        this.numberOfOrders = numberOfOrders;
    }

    public float getTotalAccumulatedBalance() {
        return this.totalAccumulatedBalance;
    }

    public void setTotalAccumulatedBalance(float totalAccumulatedBalance) {
        this.totalAccumulatedBalance = totalAccumulatedBalance;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<CustomerCC> getCreditCards() {
        if (creditCards == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CustomerCCDao targetDao = daoSession.getCustomerCCDao();
            List<CustomerCC> creditCardsNew = targetDao._queryCustomer_CreditCards(id);
            synchronized (this) {
                if (creditCards == null) {
                    creditCards = creditCardsNew;
                }
            }
        }
        return creditCards;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCreditCards() {
        creditCards = null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * First and last name joined by one space. A null part is left out, so a customer with only a
     * first name gives just that name, and one with neither gives "".
     */
    public String getCustomerFullNameValidated() {
        StringBuilder builder = new StringBuilder();
        if (fName != null) {
            builder.append(fName.trim());
        }
        if (lName != null) {
            builder.append(' ').append(lName.trim());
        }
        return builder.toString().trim();
    }

}
