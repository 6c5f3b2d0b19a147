// Stand-in for the Meiqia chat SDK's agent (the service person answering a conversation).
package com.meiqia.meiqiasdk.model;

public class Agent {
}
