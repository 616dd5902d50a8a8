/*
 * Describes a gateway as a flat set of text fields: network values (status, channel, PAN id,
 * network and extended address) and host values (unique id, IP, port, host name, versions, file
 * update tag, device type). It does not extend RepBaseResponse, so it has no transId, error or
 * method. Every field is a String, and the setters store values as given with no parsing or range
 * checks, so callers convert numbers themselves; unset fields read null.
 */
package com.galbeno.socket.bean;

import java.io.Serializable;

public class RepLanIpGw implements Serializable {
    private static final long serialVersionUID = 5309923457254491800L;
    /**
     * netStatus through extAddr describe the network side and are grouped apart from the host
     * fields that follow.
     */
    private String netStatus;
    private String chanId;
    private String panId;
    private String netAddr;
    private String extAddr;
    
    private String uniqueId;
    private String ip; 
    /**
     * port is text, so using it as a number needs an explicit Integer.parseInt, which throws
     * NumberFormatException on non-numeric or null input.
     */
    private String port;
    private String hostName;
    private String hostVersion;
    private String socFmVersion;
    private String fileVersion;
    private String fileUpdateTag;
    private String devType;
    
    
    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getHostVersion() {
        return hostVersion;
    }

    public void setHostVersion(String hostVersion) {
        this.hostVersion = hostVersion;
    }

    public String getSocFmVersion() {
        return socFmVersion;
    }

    public void setSocFmVersion(String socFmVersion) {
        this.socFmVersion = socFmVersion;
    }

    public String getFileVersion() {
        return fileVersion;
    }

    public void setFileVersion(String fileVersion) {
        this.fileVersion = fileVersion;
    }

    public String getFileUpdateTag() {
        return fileUpdateTag;
    }

    public void setFileUpdateTag(String fileUpdateTag) {
        this.fileUpdateTag = fileUpdateTag;
    }

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public String getNetStatus() {
        return netStatus;
    }
    
    public void setNetStatus(String netStatus) {
        this.netStatus = netStatus;
    }
    
    public String getChanId() {
        return chanId;
    }
    
    public void setChanId(String chanId) {
        this.chanId = chanId;
    }
    
    public String getPanId() {
        return panId;
    }
    
    public void setPanId(String panId) {
        this.panId = panId;
    }
    
    public String getNetAddr() {
        return netAddr;
    }
    
    public void setNetAddr(String netAddr) {
        this.netAddr = netAddr;
    }
    
    public String getExtAddr() {
        return extAddr;
    }
    
    public void setExtAddr(String extAddr) {
        this.extAddr = extAddr;
    }

}
