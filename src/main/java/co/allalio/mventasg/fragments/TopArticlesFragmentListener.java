package co.allalio.mventasg.fragments;

import co.allalio.mventasg.data.TopArticles;

import java.util.List;

public interface TopArticlesFragmentListener {

    void addAllToList(List<TopArticles> topArticles);
}
